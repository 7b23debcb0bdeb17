package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description: 实体类
 */
data class HasRedRequest(
    var buildingId: String? = null,
    var userId: String? = null
) :
    BaseRequset()
