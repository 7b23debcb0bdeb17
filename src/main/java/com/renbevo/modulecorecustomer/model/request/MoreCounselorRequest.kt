package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description: 实体类
 */
data class MoreCounselorRequest(var buildingId: String?, var customerId: String?) : BaseRequset()
