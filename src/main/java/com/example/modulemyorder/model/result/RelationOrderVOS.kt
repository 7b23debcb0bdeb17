/*
 * Holds one order's id, code, type and creation time, each a nullable string that defaults to
 * null.
 */
package com.example.modulemyorder.model.result

data class RelationOrderVOS(
    // 创建时间
    var createTime: String? = null,
    // 订单编号
    var orderCode: String? = null,
    // 订单id
    var orderId: String? = null,
    // 订单类型
    var orderType: String? = null
)
