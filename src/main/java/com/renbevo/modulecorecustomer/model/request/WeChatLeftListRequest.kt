/*
 * Query request whose fields all default to null, covering paging, name, phone and wechat filters,
 * a creation-time range and bind state.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class WeChatLeftListRequest : BaseRequset() {
    var isCreateDate: Boolean? = null
    var buildingId: String? = null
    var customerPhone: String? = null
    var userId: String? = null
    var rows: Int? = null
    var customerName: String? = null
    var namePhoneWechat: String? = null
    var createStartTime: String? = null
    var page: Int? = null
    /**
     * Typed as List<Any>, so elements of any type are accepted.
     */
    var intentionLevel: List<Any>? = null
    var isBind: Boolean? = null
    var createEndTime: String? = null
    var wechat: String? = null
    var userCustomerIds: List<String>? = null
}
