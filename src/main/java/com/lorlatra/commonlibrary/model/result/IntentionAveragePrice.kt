/*
 * Immutable start and end strings of an average price range.
 */
package com.lorlatra.commonlibrary.model.result

data class IntentionAveragePrice(
    val end: String,
    val start: String
)
