/*
 * Bundles the parameters of a task execution query into one mutable data object, where every field
 * except the app name and version stays null until a caller sets it.
 */
package com.lorlatra.commonlibrary.model.request

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

/**
 * The appVersion default is read on each construction, and the !! throws a NullPointerException if
 * BaseApplication.getInstance() returns null, so the application instance must exist first; copy()
 * passes the stored appVersion rather than reading it again.
 */
data class TaskExecuteRequest(
    var appName: String = "houseaide",
    var appVersion: String = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!),
    //楼盘id
    var buildingId: String? = null,
    var buildingIds: MutableList<String>? = null,
    var buildingName: String? = null,
//    当前选择的tab的元素
    var curScoreSort: Int? = null,
    var date: String? = null,
    //结束时间
    var endTime: String? = null,
//    导出类型
    var exportType: Int? = null,
    var isExistBuilding: Int? = null,
    //组织id
    var orgCompanyId: String? = null,
    //分部id
    var orgDivisionId: String? = null,
    //事业部id
    var orgOfficeId: String? = null,
    //页码
    var page: Int? = null,
    //查询类型
    var queryType: Int? = null,
    var roleId: String? = null,
//    岗位
    var roleIds: MutableList<String>? = null,
    var roleName: String? = null,
    var rows: Int? = null,
    var scoreIds: List<Any>? = null,
    var sidx: String? = null,
    var sord: String? = null,
    //开始时间
    var startTime: String? = null,
    //楼盘ids
    var urbIds: MutableList<String>? = null,
    var userId: Int? = null,
    var userIds: MutableList<String>? = null,
    var userName: String? = null,
    var workNo: String? = null
)
