/*
 * Request for schedules between scheduleDateStart and scheduleDateEnd, filtered by userId and
 * buildingId, with sortType defaulting to "2". searchKey and customerType start as empty strings
 * and can be set after construction.
 */
package com.renbevo.modulecoreschedule.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ScheduleHomeRequest (var userId: String?,
                           var buildingId: String?,
                           var scheduleDateStart: String,
                           var scheduleDateEnd: String,
                           var sortType:String = "2"):BaseRequset() {

    var searchKey:String = ""
    var customerType:String = ""
}
