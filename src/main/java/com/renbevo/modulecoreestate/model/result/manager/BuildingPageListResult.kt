/*
 * Holds one page of building records plus paging counters, all kept as nullable strings rather
 * than numbers.
 */
package com.renbevo.modulecoreestate.model.result.manager

import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult

class BuildingPageListResult(
    var list: List<EsBuildingInfoResult>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var size: String? = null,
    var total: String? = null,
)
