/*
 * Holds the paging, sort-order and company filters for a sales ranking request. The app name is
 * fixed and the version is read when the object is built.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class CaseSalesRankingRequest : BaseRequset(){

    /**
     * "desc":"是否降序",
    "orgCompanyId":"分公司ID," ,
    "page": 起始页,
    "rows": 分页条数
     */
    var appName: String = "houseaide"

    /**
     * Has no initializer here, so the init block has to assign it before the object exists.
     */
    var appVersion: String

    var dateType: Int? = null
    var desc: Boolean? = null

    var orgCompanyId:String? = null

    var page: Int? = null
    var rows: Int? = null
    var valueType: Int? = null

    init {
        val application = BaseApplication.getInstance()
        // If getInstance returns null, the !! throws and construction fails.
        val versionName = AppInfoUtil.getAppVersion(application!!)
        appVersion = versionName
    }
}
