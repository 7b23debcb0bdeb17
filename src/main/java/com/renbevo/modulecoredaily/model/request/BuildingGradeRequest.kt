/*
 * Request for a building's grade, keyed by buildingId and the query date in countYm.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildingGradeRequest : BaseRequset() {
    // 楼盘ID
    var buildingId: String? = null

    // 查询时间（转日期格式yyyy-MM-dd）
    var countYm: String? = null

}
