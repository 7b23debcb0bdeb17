/*
 * Holds one page of ManagerCaseDailyResult rows with paging counters, all null until assigned.
 */
package com.renbevo.modulecoredaily.model.result

class ManagerCaseDailyListResult {

    var pageNum: Int? = null
    var pageSize: Int? = null
    var pages: String? = null
    var totalPage: Int? = null
    var list: List<ManagerCaseDailyResult>? = null

}
