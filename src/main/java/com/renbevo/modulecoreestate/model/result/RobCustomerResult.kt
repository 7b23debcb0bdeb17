/*
 * Holds one page of customer list records together with its paging counters and totals.
 */
package com.renbevo.modulecoreestate.model.result

data class RobCustomerResult(
    var current: Int,
    var hitCount: Boolean,
    var optimizeCountSql: Boolean,
    var orders: List<Any>,
    var pages: Int,
    var records: ArrayList<RobCustomerListResult>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
