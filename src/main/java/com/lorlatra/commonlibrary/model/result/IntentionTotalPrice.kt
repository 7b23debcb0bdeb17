/*
 * Immutable pair of start and end values, both non-null strings.
 */
package com.lorlatra.commonlibrary.model.result

data class IntentionTotalPrice(
    val end: String,
    val start: String
)
