/*
 * Chart query with a time range, a level of 1 for city or 2 for region, and an orgId.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DailyChartRequest : BaseRequset() {

    var queryType: Int? = null

    /**开始时间*/
    var startTime: String? = null

    /**结束时间*/
    var endTime: String? = null

    /**1：城市，2：区域*/
    var level: String? = null

    /** 城市id*/
    var orgId: String? = null

}
