package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 获取客户需求信息
 */
data class getCustomerDemandRequset(
    val customerId: String?,
    var userCustomerId: String?,
    var buildingId: String?,//楼盘id（可传）
    var userId: String?
) : BaseRequset()
