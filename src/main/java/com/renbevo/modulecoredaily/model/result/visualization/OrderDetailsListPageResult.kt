/*
 * Holds one page of OrderStatisticsDetailsResult rows with String paging counts and a TotalOrder;
 * every field defaults to null.
 */
package com.renbevo.modulecoredaily.model.result.visualization

/**
 * Unlike the clue and customer pages, max here is a Double rather than a String.
 */
class OrderDetailsListPageResult(
    var list: List<OrderStatisticsDetailsResult>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var totalPage: String? = null,

    var max: Double? = null,
    var value: TotalOrder? = null
)
