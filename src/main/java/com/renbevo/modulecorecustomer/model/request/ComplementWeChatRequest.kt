/*
 * Request for filling in a customer's WeChat details; fields start null and are set after
 * construction.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ComplementWeChatRequest : BaseRequset() {
    var buildingId: String? = null
    var customerId: String? = null
    var customerPhone: String? = null
    var didNotVisit: Boolean? = null
    var status: String? = null
    var userCustomerId: String? = null
    var userId: String? = null
    var weatherCheckIn: Boolean? = null
    var wechat: String? = null
    var wechatPhoto: String? = null

    /**
     * sourceType alone is non-null, starting at 2.
     */
    var sourceType:Int = 2

}
