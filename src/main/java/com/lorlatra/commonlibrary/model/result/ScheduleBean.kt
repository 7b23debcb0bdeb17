/*
 * Holds one schedule or visit record as nullable mutable strings and exposes it as a multi-type
 * list item. buildingName shows buildingAlias when that is non-empty and otherwise the stored
 * value. timeKey groups records by the first ten characters of scheduleDate. The item type is the
 * constant titleType, whatever the field values.
 */
package com.lorlatra.commonlibrary.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renbevo.module_base_component.utils.StringUtls

/**
 *等待接访/等待上访
 */
data class ScheduleBean(
    var actualReceptionId: String? = null,
    /**
     * 实际来访时间
     */
    var actualScheduleDate: String? = null,
    /**
     * 项目id
     */
    var buildingId: String? = null,
    /**
     * 项目名称
     */
    var buildingAlias: String? = null,
    /**
     * 客户跟进内容
     */
    var content: String? = null,
    /**
     * 创建时间
     */
    var createTime: String? = null,
    var createrId: String? = null,
    /**
     * 客户id
     */
    var customerId: String? = null,
    /**
     * 跟进类型
     */
    var followType: String? = null,
    /**
     * 来访渠道
     */
    var inviteChannel: String? = null,
    /**
     * 来访方式
     */
    var inviteWay: String? = null,
    /**
     * 客户姓名
     */
    var name: String? = null,
    /**
     * 订单ID
     */
    var orderId: String? = null,
    /**
     * 应付款时间ID
     */
    var payPlanId: String? = null,
    /**
     * 手机号
     */
    var phone: String? = null,
    /**
     * 接访ID
     */
    var receptionId: String? = null,
    /**
     * 接待人员名称
     */
    var receptionName: String? = null,
    var receptionOrgName: String? = null,
    /**
     * 计划来访时间
     */
    var scheduleDate: String? = null,
    /**
     * 日程id
     */
    var scheduleId: String? = null,
    /**
     * 来源
     */
    var source: String? = null,
    /**
     * 状态
     */
    var status: String? = null,
    /**
     * 标题
     */
    var title: String? = null,
    /**
     * 更新时间
     */
    var updateTime: String? = null,
    var updaterId: String? = null,
    var userId: String? = null,
    /**
     * 跟进备注
     */
    var visitRemark: String? = null

) : MultiItemEntity {
    // 有项目别名时优先显示别名
    var buildingName: String? = null
        get() = if (StringUtls.isNotEmpty(buildingAlias)) {
            // While buildingAlias is non-empty, a value assigned to buildingName is still stored,
            // but the getter returns the alias instead.
            buildingAlias
        } else field
    /**
     * A scheduleDate of 16 characters yields its first 10, one of 9 characters yields null, and a
     * null value yields null, so the substring never goes out of range.
     */
    val timeKey: String?
        get() = if (scheduleDate != null && scheduleDate!!.length > 9) {
            scheduleDate!!.substring(0, 10)
        } else null

    /**
     * Every instance reports 0 here.
     */
    override fun getItemType(): Int = titleType

    companion object {
        /**
         * These are the item type codes, 0 and 1, that getItemType can return.
         */
        const val titleType = 0
        const val contentType = 1
    }
}
