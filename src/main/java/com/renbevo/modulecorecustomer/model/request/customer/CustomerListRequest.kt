/*
 * Holds filter, paging, invitation-status, tab-flag and keyword parameters for a customer list
 * query as mutable nullable strings.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * level, customerServiceStatus and customerSource share names with CustomerListSelectRequest, so
 * those values map field for field.
 */
class CustomerListRequest : BaseRequset() {
    /**用户ID**/
    var userId: String? = null

    /**楼盘id**/
    var buildingId: String? = null

    /**页数**/
    var page: String? = null

    /**一页请求条数**/
    var rows: String? = null

    /**客户等级**/
    var level: String? = null

    /**客户状态**/
    var customerServiceStatus: String? = null

    /**客户来源**/
    var customerSource: String? = null

    /**邀约状态**/
    var onSite: String? = null

    /**关键字查询**/
    var keywords: String? = null

    /** 标签类型标识 **/
    var tabFlag:String? = null

}
