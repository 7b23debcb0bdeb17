/*
 * Holds a refund's two nullable string fields, both defaulting to null.
 */
package com.renbevo.modulecoreestate.model.result

data class Refund(
        var monthPay:String?=null,
        var sub:String?=null
)
