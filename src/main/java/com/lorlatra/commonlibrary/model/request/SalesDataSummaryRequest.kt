/*
 * Request for sales summary queries. It carries a fixed app name and the app version, plus
 * optional filters, paging and organisation scope.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

import java.util.ArrayList

class SalesDataSummaryRequest : BaseRequset() {

    /**
     * This is a default value, but it is a var, so a caller may replace it.
     */
    var appName: String = "houseaide"
    /**
     * The version is read when the request is constructed. The !! throws if
     * BaseApplication.getInstance() returns null.
     */
    var appVersion: String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)

    /**
     * 排序类型
     */
    var orderBy: String? = null
    var type: String? = null
    var queryType: String? = null
    var valueType: String? = null
    var page: Int? = null
    var rows: Int? = null
    var level: String? = null
    var orgId: String? = null
    var orgName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var dateType: String? = null
    var isFocusOn: Boolean? = null
    var childrenOrgIdList: ArrayList<String>? = null
    var orgThreeIds: ArrayList<String>? = null

    /**
     * 关注标识
     */
    var focusOnFlag: String? = null

}
