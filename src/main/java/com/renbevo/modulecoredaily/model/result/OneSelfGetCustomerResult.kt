/*
 * Holds a page of GetCustomerList rows, paging fields, max and a Value of totals.
 */
package com.renbevo.modulecoredaily.model.result

data class OneSelfGetCustomerResult(
    var list: ArrayList<GetCustomerList>,
    var max: Int,
    var pageNum: Int,
    var pageSize: Int,
    var pages: String,
    var totalPage: Int,
    var value: Value
)
