/*
 * Paged request filtering by building, city code and user id.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class ChannelRequest : BaseRequset() {
    var buildingId: String? = null
    var cityCode: String? = null
    var userId: String? = null
    /**
     * Paging defaults to page 1 with 99 rows.
     */
    var page: Int = 1
    var rows: Int = 99
}
