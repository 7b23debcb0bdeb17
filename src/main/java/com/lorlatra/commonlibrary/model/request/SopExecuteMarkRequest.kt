package com.lorlatra.commonlibrary.model.request

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

/**
 * Defaults are evaluated per construction: omitting appVersion calls AppInfoUtil each time, and
 * the !! throws if BaseApplication.getInstance() returns null. queryType starts at 1 and appName is fixed
 * unless overridden; other fields stay null.
 */
data class SopExecuteMarkRequest(
    var appName: String = "houseaide",
    var appVersion: String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!),
    var buildingId: String? = null,
    var buildingIds: MutableList<String>? = null,
    var buildingName: String? = null,
    var curScoreSort: String? = null,
    var date: String? = null,
    var endTime: String? = null,
    var exportType: String? = null,
    var isExistBuilding: String? = null,
    var orgCompanyId: String? = null,
    var orgDivisionId: String? = null,
    var orgOfficeId: String? = null,
    var page: Int? = null,
    var projectId: String? = null,
    var queryType: Int? = 1,
    var roleId: Int? = null,
    var roleIds: MutableList<String>? = null,
    var roleName: String? = null,
    var rows: Int? = null,
    var scoreIds: MutableList<String>? = null,
    var sidx: String? = null,
    var sord: String? = null,
    var startTime: String? = null,
    var urbIds: MutableList<String>? = null,
    var userId: String? = null,
    var userIds: MutableList<String>? = null,
    var userName: String? = null,
    var workNo: String? = null
)
