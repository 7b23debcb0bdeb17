/*
 * Paged appeal query scoped by company, area, store and project plus keywords, carrying an app
 * name and version by default.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class ProcessAppealListRequest : BaseRequset() {

    var appName: String = "houseaide"
    /**
     * Read at construction; the !! throws if BaseApplication has no instance yet.
     */
    var appVersion: String =  AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)

    var orgCompanyId  //公司ID
            : String? = null
    var orgDivisionId //所在区域ID
            : String? = null
    var orgOfficeId  //门店ID
            : String? = null
    var buildingId  //项目ID
            : String? = null
    var keywords  //关键词
            : String? = null
    var page: Int? = null
    var rows: Int? = null
}
