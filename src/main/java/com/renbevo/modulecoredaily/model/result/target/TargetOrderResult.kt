package com.renbevo.modulecoredaily.model.result.target

import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult

/**
 * Only paymentState has a default, so callers may omit it; paymentDiffMoney alone is numeric, the
 * other amounts are strings.
 */
data class TargetOrderResult(
    var actualPaymentMoney: String,
    var contract: TargetOrderChildResult,
    var paymentDiffMoney: Double,
    var paymentMoney: String,
    var paymentState: Int = 2,
    var paymentWhether: Boolean,
    var reachPaymentMoney: String,
    var subscription: TargetOrderChildResult
) {
    // Fields the daily screens read: the case report's order target row and the summary's rows.
    var targetNum: String? = null
    var finishNum: String? = null
    var reachingRate: String? = null
    var poorNum: String? = null
    var isSetted: Boolean? = null
    var list: ArrayList<TargetDataResult>? = null
}
