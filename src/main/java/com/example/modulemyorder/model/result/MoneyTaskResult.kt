/*
 * Mutable record of an isShow string and a message, both null by default.
 */
package com.example.modulemyorder.model.result

data class MoneyTaskResult(
    var isShow: String? = null,
    var message: String? = null
)
