/*
 * Being a data class, equals, hashCode and copy cover remark, userCustomerId and customerType.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

data class InvalidCounselorRequest(
    var remark:String?,
    var userCustomerId:String?,
    var customerType:String?
) : BaseRequset()
