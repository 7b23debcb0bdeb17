/*
 * Immutable start and end strings of an area range, both non-null.
 */
package com.lorlatra.commonlibrary.model.result

data class IntentionArea(
    val end: String,
    val start: String
)
