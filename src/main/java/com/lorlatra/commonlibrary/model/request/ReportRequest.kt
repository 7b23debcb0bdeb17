/*
 * Describes one event record and, unlike the other requests here, extends BaseAnalysisRequset. All
 * fields start null; times are Long timestamps, while event and login types are Int codes.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseAnalysisRequset

class ReportRequest : BaseAnalysisRequset() {
    /**
     * 楼盘id
     */
    var buildingId: String? = null
    /**
     * 公司id
     */
    var companyId: String? = null
    /**
     * 事件发生时间
     */
    var eventTimestamp: Long? = null
    /**
     * 事件类型
     */
    var eventType: Int? = null
    /**
     * Held as a String, unlike wordCount, which is an Int.
     */
    var houseMaterialQuantity: String? = null
    /**
     * 户型
     */
    var houseType: String? = null
    /**
     * 启动时间
     */
    var launchTimestamp: Long? = null
    /**
     * 登录方式
     */
    var loginType: Int? = null
    /**
     * 角色id
     */
    var roleId: String? = null
    /**
     * 页面搜索信息等相关内容
     */
    var searchConditions: String? = null
    /**
     * 来源
     */
    var source: String? = null
    /**
     * 用户id
     */
    var userId: String? = null
    /**
     * 字数
     */
    var wordCount: Int? = null
}
