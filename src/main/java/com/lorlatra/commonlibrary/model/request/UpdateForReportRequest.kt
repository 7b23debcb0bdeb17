/*
 * Data class carrying customer, report and user-customer ids; equality compares only these three.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class UpdateForReportRequest(
    var customerId: String? = null,
    var reportId: String? = null,
    var userCustomerId: String? = null
) : BaseRequset()
