/*
 * Bundles a building's daily generation rows and title config, which reuses the result type
 * DailyPkConfigDetails, with a creation date and project type.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails

class UpdatePkDataRequest:BaseRequset() {

    var createDate: String? = null//创建日期
    var buildingId: String? = null//楼栋id
    var dailyGenerationDataReqList: List<DailyGenerationDataReq>? = null
    var dailyGenerationTitleReq: DailyPkConfigDetails? = null
    var projectType: Int? = null//项目类型
}
