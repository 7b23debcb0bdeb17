/*
 * The constructor needs only the three nullable ids, because every other filter field has a preset
 * default.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ScheduleCusHomeRequest(
    var userId: String?,
    var buildingId: String?,
    var customerId: String?,
    var source: String? = "6",
    var status: String? = "1",
    var scheduleDateStart: String = "",
    var scheduleDateEnd: String = "",
    var sortType: String = "2"
) : BaseRequset(){
    /**
     * Set after construction rather than through the constructor; both start empty.
     */
    var searchKey:String=""
    var customerType:String=""
}
