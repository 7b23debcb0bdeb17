package com.renbevo.houseaide.model.viewmodel

import com.lorlatra.commonlibrary.model.viewmodel.VersionUpdateManager
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.renbevo.houseaide.model.viewmodel.base.BaseApiStoresViewModel

/**
 * @desc    上报页面VM
 */
class ReportViewModel : BaseApiStoresViewModel() {

    //升级协议
    var sharedViewModel = VersionUpdateManager(this)
    //上报
    var fullReportTool = FullReportTool.getInstance()
}
