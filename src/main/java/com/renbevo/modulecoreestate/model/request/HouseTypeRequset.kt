/*
 * Builds a paged house-type list query that also carries a fixed app name and the app version.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

/**
 * 描述：查询列表
 */

data class HouseTypeRequset(var housesId: String?, var type: String?, var page: String?, var rows: String?, var houseTypeIdList: Array<Int?>? = null) : BaseRequset() {
    var appName: String = "houseaide"
    /**
     * This is read once when the object is built, and the !! throws if BaseApplication has no
     * instance yet.
     */
    var appVersion: String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)

}
