/*
 * Holds an optional month label and id, each defaulting to null.
 */
package com.lorlatra.commonlibrary.model.result.ranking

data class MarketingDataResult(
    var month: String? = null,
    var monthId: Int? = null,
)
