/*
 * Carries filters for a follow-up records query as a data class; every field except row may be
 * null, and paging values travel as strings.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class ClibFollowUpRecordsRequest(
    var customerId: String?,
    var userCustomerId: String?,
    var userId: String?,
    var buildingId: String?,
    var category: String?,
    var originTime: String?,
    var overTime: String?,
    var page: String?,
    var row: String
) : BaseRequset()
