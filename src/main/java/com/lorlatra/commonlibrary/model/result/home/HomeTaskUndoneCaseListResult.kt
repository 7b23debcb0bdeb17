/*
 * Carries one page of undone-case results together with its paging counters and sort orders.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.lorlatra.commonlibrary.model.result.Order

/**
 * Every field is nullable and defaults to null, so absent values stay null.
 */
data class HomeTaskUndoneCaseListResult(
    var countId: String? = null,
    var current: Int? = null,
    var hitCount: Boolean? = null,
    var maxLimit: Int? = null,
    var optimizeCountSql: Boolean? = null,
    var orders: List<Order>? = null,
    var pages: Int? = null,
    var records: ArrayList<HomeTaskUndoneCaseResult>? = null,
    var searchCount: Boolean? = null,
    var size: Int? = null,
    var total: String? = null
)
