package com.renbevo.modulecoreschedule.model.result

/**
 * 日程首页result
 */
data class ScheduleHomeResult(
    var list : ArrayList<ScheduleBean>? = null,
    var total : String? = null
)
