/*
 * Counselor list query as a data class, with paging passed as strings and onlineType as a nullable
 * integer.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class CounselorListRequest(
    var buildingId: String?,
    var appName: String?,
    var appVersion: String?,
    var page: String?,
    var rows: String?,
    var onlineType: Int?,
) : BaseRequset()
