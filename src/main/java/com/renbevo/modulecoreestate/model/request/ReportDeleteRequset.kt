/*
 * Holds the single report id passed in through the constructor.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReportDeleteRequset(reportId: String?) : BaseRequset() {
    var reportId: String? = reportId
}
