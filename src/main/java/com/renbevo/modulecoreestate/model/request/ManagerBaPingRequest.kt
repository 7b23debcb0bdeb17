/*
 * Builds a paged, sortable, date-bounded building query and tags it with a fixed app name, the app
 * version and a port taken from the permission type. For example, permission type "3" gives port
 * "1", and any type not listed falls back to port "3".
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class ManagerBaPingRequest : BaseRequset() {
    var areaCode: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var cityCode: String? = null
    var endDate: String? = null
    var myshelfQuote: String? = null
    var orgId: String? = null
    var page: String? = null
    var rows: String? = null
    var sidx: String? = null
    var sord: String? = null
    var startDate: String? = null
    var appName: String = "houseaide"
    /**
     * This is read once at construction, and the !! throws if BaseApplication has no instance at
     * that moment.
     */
    var appVersion: String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
    // Maps the permission type to the port sent to the server
    var appPort: String = when (getPermissionType()) {
        "1" -> "3"
        "2" -> "2"
        "3" -> "1"
        else -> "3"
    }
}
