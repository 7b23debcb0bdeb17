/*
 * Customer list filter and paging request; every field starts null.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerListCaseRequest : BaseRequset() {
    var buildingId: String? = null
    /**
     * Paging is held as strings, not the Int used by ChannelRequest.
     */
    var page: String? = null
    var rows: String? = null
    var userId: String? = null
    var intentionLevel: String? = null
    var status : String? = null
    var phoneOrName: String? = null
    var channelSource : String? = null

}
