/*
 * Request body for a paged, sorted search filtered by user, company, building, roles and scores;
 * appName is fixed at "houseaide" and appVersion is filled in when the object is built.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

/**
 * 统计报表搜索参数
 */
class HomeStatisticalSopRequest : BaseRequset() {
    var userName: String? = null
    var orgCompanyName: String? = null
    var buildingName: String? = null
    var appName = "houseaide"
    var page: Int? = null
    var rows: Int? = null
    var date: String? = null
    var sort: String? = null
    var sord: String? = null
    var roleIds: Array<String>? = null
    var scoreIds: Array<Int>? = null
    var buildingId: String? = null
    var orgCompanyId: String? = null
    var orgDivisionId: String? = null
    var orgOfficeId: String? = null
    var appVersion: String

    init {
        // The version is read once, at construction; the !! throws if
        // BaseApplication.getInstance() returns null, so the request must be created only after
        // that instance exists.
        appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
    }

}
