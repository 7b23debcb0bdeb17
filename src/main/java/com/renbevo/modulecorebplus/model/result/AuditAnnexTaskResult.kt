/*
 * Annex task audit result holding an order code and two ids, each filled only for its matching
 * order type.
 */
package com.renbevo.modulecorebplus.model.result

class AuditAnnexTaskResult {
    //订单编号
    var orderCode: String? = null
    //(类型为渠道订单时)渠道订单id
    var orderId: String? = null
    //(类型为交易订单时)交易订单id
    var orAuditAnnexId: String? = null
}
