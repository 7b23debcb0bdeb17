/*
 * Carries a planned payment task's details: the contract amount, the counselor, the customer and
 * their phone, the order code, the product, the payment record id, the repayment date and type,
 * and the room.
 */
package com.example.modulemyorder.model.result

/**
 * This is a plain class, so it has no generated equals, hashCode, toString or copy; each property
 * is mutable, nullable text starting as null.
 */
class PlanPaymentTaskResult {
    /**
     * 合同金额
     */
    var contractMoney: String? = null

    /**
     * 顾问姓名
     */
    var counselorName: String? = null

    /**
     * 顾问工号
     */
    var counselorWorkNo: String? = null

    /**
     * 客户姓名
     */
    var customerName: String? = null

    /**
     * 客户手机号
     */
    var customerPhone: String? = null

    /**
     * 订单编号
     */
    var orderCode: String? = null

    /**
     * 产品名称
     */
    var productName: String? = null

    /**
     * 缴费记录id
     */
    var receiptRecordId: String? = null

    /**
     * 还款日期
     */
    var repaymentDate: String? = null

    /**
     * 还款方式
     */
    var repaymentType: String? = null

    /**
     * 房间名称
     */
    var roomName: String? = null
}
