/*
 * Customer list query body in which every field is nullable and starts null, so only the filters a
 * caller sets carry values. Time filters come as separate start and end strings, multi-choice
 * filters as string lists, and paging uses pageNum with pageSize.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class NewCustomerListRequest : BaseRequset() {

    var adminRole: String? = null

    /**
     * 楼盘ID
     */
    var buildingId: String? = null
    var status: List<String>? = null

    /**
     * 渠道来源
     */
    var channelSource: List<String>? = null
    /**
     * Each range is two separate fields; setting only one end leaves the other null.
     */
    var lastFollowUpStartTime: String? = null
    var lastFollowUpEndTime: String? = null

    var onRecord: Int? = null

    /**
     * Stays null unless the caller sets it, like pageSize.
     */
    var pageNum: Int? = null

    var pageSize: Int? = null
    var createDateStart: String? = null
    var createDateEnd: String? = null
    var firstContactStartDate: String? = null
    var firstContactEndDate: String? = null
    var visitDateStart: String? = null
    var visitDateEnd: String? = null
    var intentionPurpose: List<String>? = null
    var intentionHouseType: List<String>? = null
    var intentionArea: List<String>? = null
    var intentionTotalPrice: List<String>? = null
    var intentionLevel: List<String>? = null
    var customerMaintain: List<String>? = null
    var type: String? = null
    var visitType: String? = null
    var hasAttention: String? = null
    var tipType: String? = null
    var sortType: Int? = null
    var nameOrPhone: String? = null

    var networkCustomer: Int? = null

    /**
     * 角色
     */
    var roleId: String? = null

    /**
     * 用户ID
     */
    var userId: String? = null

    var userCustomerIds: List<String>? = null
}
