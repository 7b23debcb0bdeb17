/*
 * Detail request taking four nullable ids through the constructor.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class DTCustomerDetailRequest(
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var userId: String?,
) : BaseRequset() {
    /**
     * String defaults are page "1", rows "99" and operateType "2".
     */
    var page: String = "1"
    var rows: String = "99"
    var operateType: String = "2"
}
