/*
 * Wraps a nullable list of ReportRequest items sent together.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReportListRequest : BaseRequset() {
    var datas: List<ReportRequest>? = null
}
