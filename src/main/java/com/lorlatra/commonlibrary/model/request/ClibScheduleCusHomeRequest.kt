/*
 * Holds schedule query filters for one customer, with string defaults for source, status, sortType
 * and both schedule dates.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ClibScheduleCusHomeRequest(
    var userId: String?,
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var source: String? = "6",
    var status: String? = "2",
    var scheduleDateStart: String = "",
    var scheduleDateEnd: String = "",
    var sortType: String = "2",//排序
) : BaseRequset() {
    /**
     * These two are not constructor parameters, so they start at fixed values and change only by
     * assignment afterwards.
     */
    var searchKey = ""
    var customerType = "2"
}
