package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Describe: 关注状态列表
 *
 */

class CustomerAttentionRequest(
    var buildingId: String?,
    var roleId: String?,
    var userCustomerId: String?,
    var userId: String?,
) : BaseRequset()
