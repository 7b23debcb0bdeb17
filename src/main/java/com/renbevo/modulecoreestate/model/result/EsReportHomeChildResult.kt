/*
 * Holds one page of report entries with its paging counts, kept as nullable strings.
 */
package com.renbevo.modulecoreestate.model.result

import java.util.ArrayList

class EsReportHomeChildResult(
    var list: ArrayList<ReportListInfo>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var size: String? = null,
    var total: String? = null
)
