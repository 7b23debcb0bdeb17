/*
 * Holds customer list filters, paging and keywords as mutable nullable strings, each null until
 * set.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Page and row counts are strings, so callers convert numbers before setting them.
 */
class BplusCustomerListRequest : BaseRequset() {
    /**用户ID**/
    var userId:String? = null
    /**楼盘id**/
    var buildingId:String? = null
    /**页数**/
    var page:String? = null
    /**一页请求条数**/
    var rows:String? = null
    /**客户等级**/
    var level:String? = null
    /**客户状态**/
    var status:String? = null
    /**客户来源**/
    var sourceId:String? = null
    /**关键字查询**/
    var keywords:String? = null
}
