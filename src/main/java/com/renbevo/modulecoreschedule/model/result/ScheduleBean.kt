/*
 * Holds one schedule task's fields, all nullable strings, and serves as an adapter multi-item
 * entity. Two derived properties read those fields: timeKey cuts the planned time down to a
 * grouping key, and buildingName prefers the alias over its own stored value.
 */
package com.renbevo.modulecoreschedule.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renbevo.module_base_component.utils.StringUtls

data class ScheduleBean(
    var actualReceptionId: String? = null,
    // 实际接访时间
    var actualScheduleDate: String? = null,
    var buildingId: String? = null,
    var buildingAlias: String? = null,
    var content: String? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var customerId: String? = null,
    // 任务类型
    var followType: String? = null,
    // 客户渠道
    var inviteChannel: String? = null,
    // 邀约方式
    var inviteWay: String? = null,
    // 客户名称
    var name: String? = null,
    var orderId: String? = null,
    var payPlanId: String? = null,
    var phone: String? = null,
    // 接待客户id
    var receptionId: String? = null,
    // 接待客户名称
    var receptionName: String? = null,
    // 组织名称
    var receptionOrgName: String? = null,
    // 计划接访时间
    var scheduleDate: String? = null,
    // 任务id
    var scheduleId: String? = null,
    var source: String? = null,
    // 状态
    var status: String? = null,
    // 标题
    var title: String? = null,
    var updateTime: String? = null,
    var updaterId: String? = null,
    var userId: String? = null,
    // 接访备注
    var visitRemark: String? = null
) : MultiItemEntity {

    companion object {
        // 按照日期分的item分类
        const val titleType = 0
        // 按任务实体bean分的item类型
        const val contentType = 1
    }

    /**
     * Every instance reports titleType (0); contentType is never returned here.
     */
    override fun getItemType(): Int {
        return titleType
    }

    val timeKey: String?
        get() {
            // The length check guards substring, so null or strings under ten characters yield
            // null instead of throwing.
            if (scheduleDate != null && scheduleDate!!.length > 9) {
                return scheduleDate!!.substring(0, 10)
            }
            return null
        }
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var buildingName: String? = null
        get() {
            // A value set here is returned only when StringUtls.isNotEmpty(buildingAlias) is
            // false.
            if (StringUtls.isNotEmpty(buildingAlias)) {
                return buildingAlias
            }
            return field
        }

}
