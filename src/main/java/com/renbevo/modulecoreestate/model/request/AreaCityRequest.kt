package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class AreaCityRequest : BaseRequset() {
    var buildingId: String? = null
    var cityCode: String? = null
    var appName = "houseaide"
    /**
     * Read when the object is built; the !! throws NullPointerException if BaseApplication.getInstance() is
     * still null.
     */
    var appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
}
