/*
 * Data holder pairing a ranking value with a toast string and numeric type.
 */
package com.lorlatra.commonlibrary.model.result.ranking

data class CurrentRankingTitleResult(
    var rankingValue: Int,
    var toast: String,
    var type: Int,
)
