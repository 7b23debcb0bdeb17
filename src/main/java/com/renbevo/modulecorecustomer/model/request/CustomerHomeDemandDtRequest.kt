/*
 * Data class sending building, customer and user IDs for a customer home demand lookup.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * All four arguments must be passed explicitly, though each may be null.
 */
data class CustomerHomeDemandDtRequest(

    /* 楼栋ID(楼盘id) */
    var buildingId: String?,
    /* 客户注册ID */
    var customerId: String?,
    /* 客户公共ID */
    var userCustomerId: String?,
    var userId: String?,

    ) : BaseRequset()
