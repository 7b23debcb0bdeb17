/*
 * Request body of optional filters for building, company, division and user, plus a year and month
 * period, all null until set.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 线索排行 请求参数
 */
class ClueRankingRequest: BaseRequset() {
    var buildingId: String? = null
    var month: Int? = null
    var type: Int? = null
    var companyId: String? = null
    var divisionId: String? = null
    var year: Int? = null
    var userId: String? = null
}
