/*
 * Holds three required Int counts; nothing enforces that bound plus noBound equals all.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class WechatCustomerResult(
    var all: Int,
    var bound: Int,
    var noBound: Int
)
