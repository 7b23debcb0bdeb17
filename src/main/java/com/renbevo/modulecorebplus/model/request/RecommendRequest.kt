package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 主推项目
 */
class RecommendRequest(var buildingId: String? = null) : BaseRequset()
