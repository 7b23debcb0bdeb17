/*
 * Holds one page of customer records with its paging and ordering fields; customerMaintain is the
 * only optional field and defaults to null.
 */
package com.lorlatra.commonlibrary.model.result.customer

data class CustomerListGroupResult(
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var orders: List<Order>,
    var pages: Int,
    var records: List<CustomerListResult>,
    var searchCount: Boolean,
    var size: Int,
    var total: String,
    var customerMaintain: List<CustomerMaintain>? = null
)
