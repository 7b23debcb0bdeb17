/*
 * Holds one page of undone-task results: paging fields such as current, size, pages and total,
 * plus records with one entry per user who has unfinished tasks.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.lorlatra.commonlibrary.model.result.Order

data class HomeTaskUndoneListResult(
    var countId: String? = null,
    var current: Int? = null,
    var hitCount: Boolean? = null,
    var maxLimit: Int? = null,
    var optimizeCountSql: Boolean? = null,
    var orders: List<Order>? = null,
    var pages: Int? = null,
    var records: ArrayList<HomeTaskUndoneUserResult>? = null,
    var searchCount: Boolean? = null,
    var size: Int? = null,
    var total: String? = null
)
