/*
 * Holds an order's id and code, both nullable and null until assigned.
 */
package com.renbevo.modulecorebplus.model.result

class OrderTaskResult {
    //订单id
    var orderId: String? = null

    var orderCode:String? = null
}
