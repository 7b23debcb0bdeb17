/*
 * Holds one repayment plan entry as mutable, nullable values, with amounts and time kept as
 * strings and only the task status as an integer.
 */
package com.example.modulemyorder.model.result

/**
 * Every parameter defaults to null, so it can be built with no arguments; equality and copy cover
 * all ten properties.
 */
data class RepaymentPlanDetailResult(
    var adjustmentMoney: String? = null,
    var auditMoney: String? = null,
    var paidBackMoney: String? = null,
    var pendingPaymentMoney: String? = null,
    var planMoney: String? = null,
    var planTime: String? = null,
    var remark: String? = null,
    var repaymentPlanId: String? = null,
    var taskPrimaryKey: String? = null,
    var taskStatus: Int? = null
)
