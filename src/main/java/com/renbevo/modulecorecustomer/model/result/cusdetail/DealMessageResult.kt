/*
 * Holds one page of deal messages: paging counters kept as strings, plus a nullable
 * DealMeesageBean list.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class DealMessageResult(
    var total: String?,
    var pages: String?,
    var size: String,
    var pageSize: String,
    var pageNum: String,
    var list: java.util.ArrayList<DealMeesageBean>?
)
