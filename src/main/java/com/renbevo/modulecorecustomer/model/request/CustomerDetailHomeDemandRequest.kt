/*
 * Data class request holding customer, user, creator and building ids, all required yet nullable.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

 data class CustomerDetailHomeDemandRequest(
        var customerId: String?,
        var userId: String?,
        var createrId: String?,
        var buildingId: String?
) : BaseRequset()
