/*
 * Holds one promotion activity's statistics as mutable fields, all nullable Strings defaulting to
 * null, so counts such as participants or visits are kept as text, not numbers.
 */
package com.renbevo.modulecoreestate.model.result.code

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and
 * equals, hashCode and copy cover all fifteen properties.
 */
data class PromoteActivityResult(
    var activityId: String? = null,//活动id
    var activityName: String? = null,//活动名称
    var channelName: String? = null,//渠道名称
    var createTime: String? = null,//活动创建时间
    var joinUserNum: String? = null,//参与人数
    var newClues: String? = null,//新增线索
    var signCustomer: String? = null,//指派后转化线索
    var pointPositionCount: String? = null,//领用点位
    var userName: String? = null,//上传经纪人
    var visitCustomer: String? = null,//带看客户
    var visitsNum: String? = null,//走访量
    var workNo: String? = null,//创建人工号
    var channelId: String? = null,
    var id: String? = null,
    var pointPositionName: String? = null
)
