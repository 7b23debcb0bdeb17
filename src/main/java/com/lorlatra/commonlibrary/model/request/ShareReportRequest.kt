/*
 * Request identifying a report. updateTransmitCountFlag defaults to 0 when it is not passed.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ShareReportRequest(
    var reportId: String?,
    var updateTransmitCountFlag: Int = 0
) : BaseRequset()
