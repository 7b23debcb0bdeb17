/*
 * Customer list query whose filters are mostly string lists, with name-or-phone text, date ranges
 * and paging.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class NewCustomerListRequest : BaseRequset() {
    var buildingId: String? = null
    var channelSource: List<String>? = null
    var customerMaintain: List<String>? = null
    var nameOrPhone: String? = null
    var intentionLevel: List<String>? = null
    /**
     * Create and visit ranges are held as separate start and end strings.
     */
    var createDateEnd: String? = null
    var createDateStart: String? = null
    var visitDateEnd: String? = null
    var visitDateStart: String? = null
    var onRecord: Int? = null
    var intentionHouseType: List<String>? = null  // 户型
    var intentionTotalPrice: List<String>? = null//总价
    var intentionArea: List<String>? = null // 面积
    var intentionPurpose: List<String>? = null// 用途
    var userId: String? = null
    var roleId: String? = null
    var status: List<String>? = null
    /**
     * Paging uses nullable Int pageNum and pageSize, unlike the page and rows of other requests.
     */
    var pageNum: Int? = null
    var pageSize : Int? = null
}
