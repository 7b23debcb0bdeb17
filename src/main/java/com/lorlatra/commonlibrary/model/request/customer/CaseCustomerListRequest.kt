/*
 * Collects the filter, sort and paging fields for a customer list request. Every property is
 * nullable and starts null, so a caller fills in only the criteria it uses. Date and time bounds
 * are plain strings, so their format is not checked here.
 */
package com.lorlatra.commonlibrary.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 跟进池、战报的参数
 */
class CaseCustomerListRequest : BaseRequset() {
    var userId: String? = null//用户userId
    /**
     * A list of user ids, kept alongside the single userId above; both may be set at once.
     */
    var userIds: List<String>? = null//用户 数组
    var targetUserId: String? = null
    var newUserId: String? = null//新用户userId
    var networkCustomer: Int? = null
    var operationType: Int? = null
    var adviserKeyword: String? = null
    var buildingId: String? = null
    /**
     * Customer ids here are Ints, while userCustomerIds below holds Strings, so convert when
     * moving ids between them.
     */
    var customerIds: ArrayList<Int>? = null
    var type: String? = null
    var userCustomerIds: List<String>? = null//客户Ids
    var tipType: String? = null
    var name: String? = null
    var phone: String? = null
    var wechat: String? = null
    var nameOrPhone: String? = null//客户姓名跟手机号
    var status: List<String>? = null
    var classify: String? = null
    var poolStartTime: String? = null//入公池时间开始时间
    var poolEndTime: String? = null//入公池时间结束时间
    var visitDateEnd: String? = null//录入时间结束时间
    /**
     * The start bound is declared after its end bound, so pair the two by name, not by order.
     */
    var visitDateStart: String? = null//录入时间开始时间
    var visitType: String? = null
    var lastFollowUpEndTime: String? = null//跟进时间(截止时间)
    var lastFollowUpStartTime: String? = null//跟进时间（开始时间）
    var sortType: Int? = null
    var checkUserCustomerIds: String? = null
    var createDateEnd: String? = null//创建时间
    var createDateStart: String? = null
    var userCustomerIdList: ArrayList<Int>? = null//客户Ids
    var intentionArea: List<String>? = null
    var customerMaintain: List<String>? = null
    var intentionHouseType: List<String>? = null//客户意向
    var intentionPurpose: List<String>? = null//意向意向
    var intentionLevel: List<String>? = null//意向等级
    var intentionTotalPrice: List<String>? = null//意向总价
    var channelSource: List<String>? = null//渠道来源
    var assignment: Int? = null
    /**
     * Paging values are nullable Ints with no default, so nothing here sets a first page or a page
     * size.
     */
    var pageSize: Int? = null
    var pageNum: Int? = null
    var privacy: Int? = null//客户隐私
    var adminRole: String? = null
    var onRecord: Int? = null//备案状态
    var adminUserId: Int? = null
    var skipType: String? = null
    var sopStartDate: String? = null//sop开始时间
    var sopEndDate: String? = null//sop结束时间
    var sopType: String? = null//sop类型
    var publicPoolIdList: ArrayList<Int>? = null//客户列表公池对应的ID
    var roleId: String? = null
    var firstContactStartDate: String? = null//首次接触开始日期
    var firstContactEndDate: String? = null//首次接触结束日期
}
