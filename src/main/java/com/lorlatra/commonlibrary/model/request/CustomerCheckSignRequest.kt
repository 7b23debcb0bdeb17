package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 客户签到
 */
class CustomerCheckSignRequest(
    var buildingId: String?,
    var checkInType: String?,
    var customerPhone: String?,
    var customerName: String?,
    var userCustomerId: String?,
    var userId: String?,
    var userName: String?
): BaseRequset()
