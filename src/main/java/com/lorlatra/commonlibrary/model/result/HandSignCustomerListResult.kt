/*
 * Holds one page of customer records and its paging fields; each property is nullable and starts
 * as null.
 */
package com.lorlatra.commonlibrary.model.result

class HandSignCustomerListResult {

    var countId: String? = null
    var current: Int? = null
    var hitCount: Boolean? = null
    var maxLimit: Int? = null
    var optimizeCountSql: Boolean? = null
    var orders: List<Order>? = null
    var pages: Int? = null
    var records: List<HandCustomerBean>? = null
    var searchCount: Boolean? = null
    var size: Int? = null
    /**
     * Kept as text, unlike the Int page counters.
     */
    var total: String? = null
}
