/*
 * Holds review details for one payment record: reviewer, payer, receipt number, status text,
 * remark, and the actual amount and time paid, all kept as strings.
 */
package com.example.modulemyorder.model.result

/**
 * Every parameter defaults to null, so an instance can be built with no arguments, and value
 * equality compares all ten fields.
 */
data class PaymentDetailBean(
    // 审核人Id
    var operatorId: String? = null,
    // 审核人姓名
    var operatorName: String? = null,
    // 缴费id
    var receiptId: String? = null,
    // 缴费人姓名
    var receiptName: String? = null,
    // 缴费编号
    var receiptNumber: String? = null,
    // 缴费记录状态
    var receiptRecordStatusStr: String? = null,
    // 备注
    var remark: String? = null,
    // 审核时间
    var reviewTime: String? = null,
    // 实际缴费金额
    var universalMoney: String? = null,
    // 实际缴费时间
    var universalTime: String? = null
)
