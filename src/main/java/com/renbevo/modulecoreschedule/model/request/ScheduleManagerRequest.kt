/*
 * Holds schedule-management query parameters, and sortType defaults to "2" when the caller omits
 * it.
 */
package com.renbevo.modulecoreschedule.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description:   日程管理请求实体
 */
class ScheduleManagerRequest(
    var userId: String?,
    var buildingId: String?,
    var scheduleDateStart: String?,
    var scheduleDateEnd: String?,
    var status: String,
    var sortType: String = "2"
) : BaseRequset() {

    /**
     * Paging and customer type start empty and are set after construction.
     */
    var page: String = ""
    var rows: String = ""
    var customerType: String = ""

}
