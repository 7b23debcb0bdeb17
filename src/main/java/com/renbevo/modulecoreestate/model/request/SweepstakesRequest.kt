/*
 * Carries a houses id with paging, plus the app name and version, which are filled in when the
 * object is constructed.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class SweepstakesRequest : BaseRequset() {
    var housesId: String? = null
    var page: Int? = null
    var rows: Int? = null
    var appName:String = "houseaide"
    var appVersion:String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
}
