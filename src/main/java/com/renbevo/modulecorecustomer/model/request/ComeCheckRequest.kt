/*
 * Request for a visit check by building, customer and phone.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * customerType defaults to "2" when omitted.
 */
class ComeCheckRequest(var buildingId: String?,
                       var customerId: String?,
                       var phone: String?,
                       //客户身份
                       var customerType: String = "2") : BaseRequset()
