/*
 * Pool list request with paging, join status, intention filters and status; every field starts
 * null.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerListPoolRequest : BaseRequset() {
    var buildingId: String? = null
    /**
     * Paging values are strings, as in CustomerListCaseRequest.
     */
    var page: String? = null
    var joinStatus: String? = null
    var rows: String? = null
    var phoneOrName: String? = null
    var intentionLevel: String? = null
    var intentionTotalPrice: String? = null // 总价
    var intentionHouseType: String? = null // 户型
    var userId: String? = null
    var status: String? = null

}
