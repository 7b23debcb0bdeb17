/*
 * Holds nullable building, customer, user and history ids plus a type value, all mutable.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerDetailRequest(
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var userId: String?,
    var historyInfoId: String?,
    var type: String?
) : BaseRequset() {

}
