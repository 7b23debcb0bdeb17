/*
 * Holds an order code plus a type string that tells channel orders from trade orders.
 */
package com.renbevo.modulecorebplus.model.result

class AnnexTaskBean {
    //订单编号
    var orderCode: String? = null
    //订单类型
    //"1":渠道订单,"2":交易订单
    var type: String? = null
}
