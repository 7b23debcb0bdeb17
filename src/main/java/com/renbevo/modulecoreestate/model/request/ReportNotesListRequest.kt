/*
 * Carries list filters for one houses id, plus paging and app details.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class ReportNotesListRequest : BaseRequset() {
    var delFlag: Boolean? = false //是否删除(默认false 未删除的备注)
    var housesId: String? = null
    var page: Int? = null
    var rows: Int? = null
    var appName:String = "houseaide"
    /**
     * Read once when the object is built; the !! throws if BaseApplication has no instance yet.
     */
    var appVersion:String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
}
