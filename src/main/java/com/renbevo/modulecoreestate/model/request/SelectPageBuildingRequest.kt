/*
 * Bundles filter, sort and paging fields for one request; the paging values are strings here, not
 * numbers.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class SelectPageBuildingRequest : BaseRequset() {

    var areaCode: String? = null
    var cityCode: String? = null
    var focusOnFlag: String? = null
    var houseTypeList: List<String>? = null
    var housesName: String? = null
    var orgId: String? = null
    var page: String? = null
    var rows: String? = null
    var salesStatusList: List<String>? = null
    var sidx: String? = null
    var sord: String? = null
    var typeCode: String? = null
    /**
     * appName is fixed, and appVersion is read from BaseApplication at construction, which throws
     * an exception if no instance exists yet.
     */
    var appName:String = "houseaide"
    var appVersion:String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
}
