/*
 * Request for a WeChat check; only userCustomerId may be omitted, defaulting to null.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CheckOutWechatRequest(
    var buildingId: String?,
    var wechat: String?,
    var userId: String?,
    var userCustomerId: String? = null
) : BaseRequset()
