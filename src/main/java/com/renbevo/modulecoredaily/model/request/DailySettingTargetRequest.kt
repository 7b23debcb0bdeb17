/*
 * Request for a building's targets on a given date, narrowed by an integer type.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DailySettingTargetRequest : BaseRequset() {
    /**
     * 楼盘id
     */
    var buildingId: String? = null

    /**
     * 日期
     */
    var date : String?=null

    /**
     * 类型
     */
    var type :Int?=null

}
