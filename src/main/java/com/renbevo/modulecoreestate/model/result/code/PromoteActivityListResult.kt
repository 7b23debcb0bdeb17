/*
 * Describes one page of promotion activity results along with its paging counters and sort orders.
 */
package com.renbevo.modulecoreestate.model.result.code

/**
 * No field has a default; total is a String, while current, pages and size are Ints.
 */
data class PromoteActivityListResult (
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var orders: List<Order>,
    var pages: Int,
    var records: List<PromoteActivityResult>,
    var searchCount: Boolean,
    var size: Int,
    var total: String
)
