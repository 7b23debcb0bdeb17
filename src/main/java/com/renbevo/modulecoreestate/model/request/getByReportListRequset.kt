/*
 * Holds filter and paging fields, all nullable strings that start null, including the date range
 * and the page numbers.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class getByReportListRequset : BaseRequset() {
    var userId: String? = null
    var buildingId: String? = null
    var customerNameOrPhone: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var status: String? = null
    var page: String? = null
    var rows: String? = null
}
