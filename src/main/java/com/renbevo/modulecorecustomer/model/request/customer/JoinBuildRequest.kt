/*
 * Join request carrying building, customer, phone and user ids.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class JoinBuildRequest(
    var buildingId: String?,
    var customerId: String?,
    var phone: String?,
    var userId: String? = null,
    var userCustomerId: String?
) : BaseRequset() {
    /**
     * customerType defaults to "1" and is set outside the constructor.
     */
    var customerType : String? = "1"
}
