package com.renbevo.modulecoredaily.model.result

/**
 * Every field has a default, so an absent value stays null or false. The current and next month
 * each carry their own target, setting id and state.
 */
data class DailySettingTargetDetails(
    //本月任务本年累计
    var accumulatedThisMonth: String? = null,
    //当月目标当月目标
    var currentMonthTargets: String? = null,
    var currentSettingId:String? = null,
    /**
     * 空 待设置 1 待提交 2审核中 3已驳回 4已提交 5已通过
     */
    var currentState: Int? = null,
    var displayResult: String? = null,
    var nextMonthTargets: String? = null,
    var nextSettingId: String? = null,
    var nextState: Int? = null,
    var monthStr: String? = null,//上月年不一致显示
    var isIncludeCurrentMonth: Boolean = false,//判断是否包含本月，本月 false 下月 true
    var isBiggerYear: Boolean = true//判断是否跨年
)
