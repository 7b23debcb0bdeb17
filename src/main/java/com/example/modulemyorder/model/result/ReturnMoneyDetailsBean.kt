/*
 * Serializable record of one repayment receipt, with times and amounts kept as nullable strings
 * and statuses as nullable Int codes.
 */
package com.example.modulemyorder.model.result

import java.io.Serializable

/**
 * Being Serializable lets these records go inside ReturnMoneyPlanBean.recordDetailInfoList when
 * that bean is serialized.
 */
data class ReturnMoneyDetailsBean(
    var adjustTime: String? = null,
    var isSelf: Int? = null,
    var logo: String? = null,
    var operatorId: String? = null,
    var receiptId: String? = null,
    var operatorName: String? = null,
    var receiptName: String? = null,
    var payBackStatus: Int? = null,
    var receiptRecordStatus: Int? = null,
    var receiptRecordStatusStr: String? = null,
    var receiptRecordId: String? = null,
    var remark: String? = null,
    var repaymentPlanId: String? = null,
    var reviewTime: String? = null,
    var universalMoney: String? = null,
    var universalTime: String? = null
) : Serializable
