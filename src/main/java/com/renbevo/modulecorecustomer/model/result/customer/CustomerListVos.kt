/*
 * Holds one page of customer list results with its paging counts, with the total kept as a string.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class CustomerListVos(
    var pageData: List<CustomerListResult>? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var total: String? = null,
    var totalPage: Int? = null
)
