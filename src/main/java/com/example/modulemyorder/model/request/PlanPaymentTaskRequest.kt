package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 根据订单信息 获取回款信息
 */
class PlanPaymentTaskRequest() : BaseRequset() {
    // 收款记录id
    var receiptRecordId: String? = null

    // 订单号
    var orderCode: String? = null
}
