/*
 * Holds one schedule follow-up record as nullable strings that default to null, so any value never
 * supplied stays null. The buildingName property picks a display name: the alias wins when
 * present, otherwise the stored value is returned.
 */
package com.renbevo.modulecoreschedule.model.result

import com.renbevo.module_base_component.utils.StringUtls

/**
 * Being a data class, equals, hashCode, copy and toString cover only these constructor fields, so
 * buildingName is left out of all four.
 */
data class ScheduleDetailResult(
        var actualReceptionId: String? = null,  //实际接待人
        var actualReceptionName: String? = null,
        var actualReceptionOrgName: String? = null,
        var actualScheduleDate: String? = null,// 实际到访时间
        var buildingId: String? = null,
        var buildingAlias: String? = null,// 楼盘名称
        var content: String? = null,// 跟进内容
        var createTime: String? = null,// 创建日期
        var createrId: String? = null,// 创建人ID
        var customerId: String? = null,
        var userCustomerId: String? = null,// 客户表ID
        var followType: String? = null, // 跟进类型
        var inviteChannel: String? = null,// 邀约渠道
        var inviteWay: String? = null,// 邀约方式
        var name: String? = null,  //客户名称
        var orderId: String? = null,
        var payPlanId: String? = null,
        var phone: String? = null,  //客户电话
        var receptionId: String? = null,
        var receptionName: String? = null,
        var receptionOrgName: String? = null,
        var scheduleDate: String? = null,// 计划到访时间
        var scheduleId: String? = null,
        var source: String? = null,
        var status: String? = null,// 到访状态
        var title: String? = null, // 跟进标题
        var updateTime: String? = null,
        var updaterId: String? = null,
        var userId: String? = null,
        var visitRemark: String? = null// 到访备注
) {
    // 楼盘名称，有别名时优先返回别名
    var buildingName: String? = null
        get() {
            // With alias "East Park" and stored name "Lot 3", the getter returns "East Park".
            if (StringUtls.isNotEmpty(buildingAlias)) {
                return buildingAlias
            }
            // Setting buildingName has no visible effect while an alias is non-empty.
            return field
        }
}
