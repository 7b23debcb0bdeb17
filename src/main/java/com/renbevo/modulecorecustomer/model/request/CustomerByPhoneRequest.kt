/*
 * Phone lookup request; all five arguments are required, but each may be null.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerByPhoneRequest (
    var customerPhone: String?,
    var didNotVisit: Boolean?,
    var userId: String?,
    var buildingId: String?,
    var userCustomerId: String?
) : BaseRequset()
