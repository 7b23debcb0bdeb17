package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description: 实体类
 */
data class FollowUpRecordsRequest(
    var userId: String?,
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var category: String?,
    var originTime: String?,
    var overTime: String?,
    var page: String?,
    var row: String
) :
    BaseRequset()
