/*
 * Holds one page of order statistics detail rows, along with paging counters and summary figures.
 * Every field is nullable and defaults to null, so the class can be built with no arguments.
 */
package com.renbevo.modulemanager.model.result

class OrderDetailsListPageResult(
    var list: List<OrderStatisticsDetailsResult>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var total: String? = null,
    var totalPage: String? = null,
    var newComer: String? = null,
    var oldComer: String? = null,
    var comer: String? = null,
    var clCustomer: String? = null,
    var max: String? = null,
    var amount: Double? = null,
    var amountMax: Double? = null,
    var value: Double? = null,
    var valueMax: Double? = null
)
