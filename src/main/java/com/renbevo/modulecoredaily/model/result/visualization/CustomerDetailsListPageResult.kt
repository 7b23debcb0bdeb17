/*
 * Holds one page of OrderStatisticsDetailsResult rows with String paging counts, a String max and
 * a TotalComer; every field defaults to null.
 */
package com.renbevo.modulecoredaily.model.result.visualization

/**
 * A plain class, so two instances compare by identity.
 */
class CustomerDetailsListPageResult(
    var list: List<OrderStatisticsDetailsResult>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var totalPage: String? = null,

    var max: String? = null,
    var value: TotalComer? = null
)
