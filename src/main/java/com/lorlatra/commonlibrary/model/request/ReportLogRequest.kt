/*
 * Ten nullable string fields, all set through the constructor with no defaults, so each must be
 * passed when building one.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReportLogRequest(
    var buildingId: String?,
    var createrId: String?,
    var customerId: String?,
    var modelType: String?,
    var operationType: String?,
    var reportId: String?,
    var sendTime: String?,
    var shareType: String?,
    var shareTime: String?,
    var userId: String?
) : BaseRequset()
