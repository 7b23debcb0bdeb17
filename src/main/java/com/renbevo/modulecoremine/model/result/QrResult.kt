/*
 * Holds a single nullable download URL string, which stays null until something assigns it.
 */
package com.renbevo.modulecoremine.model.result

class QrResult {
    var downUrl: String? = null
}
