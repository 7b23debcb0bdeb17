/*
 * Mutable data class for one page of customer entries: paging counters, a total kept as text, and
 * two lists of the same element type.
 */
package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult

data class CaseCustomerResult(
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var orders: List<Order>,
    var pages: Int,
    var records: List<CustomerListResult>,
    var list: List<CustomerListResult>,
    var searchCount: Boolean,
    var size: Int,
    var total: String
)
