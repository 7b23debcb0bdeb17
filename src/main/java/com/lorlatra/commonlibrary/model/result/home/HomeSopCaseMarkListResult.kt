/*
 * Wraps one page of HomeSopCaseMarkResult records plus its paging fields.
 */
package com.lorlatra.commonlibrary.model.result.home

/**
 * Only orders may be omitted; total is held as a String.
 */
data class HomeSopCaseMarkListResult(
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var orders: List<Order>? = null,
    var pages: Int,
    var records: ArrayList<HomeSopCaseMarkResult>,
    var searchCount: Boolean,
    var size: Int,
    var total: String
)
