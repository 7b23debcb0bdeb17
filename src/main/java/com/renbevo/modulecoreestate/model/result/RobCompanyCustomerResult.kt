/*
 * Holds one page of RobCompanyChildCustomerResult records together with the paging fields that
 * describe it, such as current, size, pages and total.
 */
package com.renbevo.modulecoreestate.model.result

data class RobCompanyCustomerResult(
    var countId: Any,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Any,
    var optimizeCountSql: Boolean,
    var orders: List<Any>,
    var pages: Int,
    var records: List<RobCompanyChildCustomerResult>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
