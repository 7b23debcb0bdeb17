package com.renbevo.modulecoredaily.model.result.target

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
)
