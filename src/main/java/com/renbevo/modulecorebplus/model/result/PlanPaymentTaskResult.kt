package com.renbevo.modulecorebplus.model.result

/**
 * 待回款录入
 */
class PlanPaymentTaskResult {
    /**
     * Amount and date are kept as nullable strings, so any arithmetic or date use needs parsing
     * first.
     */
    var contractMoney: String? = null//合同总额
    var counselorName: String? = null//顾问姓名
    var counselorWorkNo: String? = null//工号
    var customerName: String? = null//客户姓名
    var customerPhone: String? = null//客户电话
    var orderCode: String? = null//订单编号
    var productName: String? = null//项目名称
    var receiptRecordId: String? = null//认筹单id
    var repaymentDate: String? = null//还款日期
    var repaymentType: String? = null//还款类型
    var roomName: String? = null//房号
}
