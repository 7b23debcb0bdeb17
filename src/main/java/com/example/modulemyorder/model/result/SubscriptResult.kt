/*
 * Declares an empty class with no fields or methods.
 */
package com.example.modulemyorder.model.result

class SubscriptResult {
}
