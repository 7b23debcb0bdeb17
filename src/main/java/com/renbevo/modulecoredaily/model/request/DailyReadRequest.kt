/*
 * Request to read a building's daily report for the date in startTime.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DailyReadRequest : BaseRequset() {

    //楼盘id
    var buildingId: String? = null

    //日报时间
    var startTime: String? = null

}
