/*
 * Holds one page of HomeTaskContentResult records with its paging fields; every property is
 * nullable and defaults to null, so callers must null-check.
 */
package com.renbevo.modulecorebplus.model.result

data class Page (
    var countId: String? = null,
    var current: Int? = null,
    var hitCount: Boolean? = null,
    var maxLimit: Int? = null,
    var optimizeCountSql: Boolean? = null,
    var orders: List<Order>? = null,
    var pages: Int? = null,
    var records: List<HomeTaskContentResult>? = null,
    var searchCount: Boolean? = null,
    var size: Int? = null,
    var total: String? = null
)
