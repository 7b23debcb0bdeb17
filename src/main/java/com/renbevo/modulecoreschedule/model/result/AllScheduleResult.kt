package com.renbevo.modulecoreschedule.model.result

/**
 * @Description: 获取日程管理实体
 */
data class AllScheduleResult(
    var result: ScheduleListBean?
)
