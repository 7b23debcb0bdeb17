/*
 * Paged query over a month range for one building, which also sends a fixed appName and the app
 * version.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

/**
 * 已加微信沟通记录 Request
 */
class KeyCustomerListRequest : BaseRequset() {

    /**
     * 楼盘id
     */
    var buildingId: String? = null
    /**
     * 开始时间yyyy-MM
     */
    var startDate: String? = null
    /**
     * 结束时间yyyy-MM
     */
    var endDate: String? = null
    /**
     * 当前页
     */
    var page: Int? = null
    /**
     * 每页条数
     */
    var rows: Int? = null

    var appName:String="houseaide"

    /**
     * Read once when the request is built; the !! throws NullPointerException if
     * BaseApplication.instance() is null, so build it only after the application is set up.
     */
    var appVersion:String=AppInfoUtil.getAppVersion(BaseApplication.instance() !!)
}
