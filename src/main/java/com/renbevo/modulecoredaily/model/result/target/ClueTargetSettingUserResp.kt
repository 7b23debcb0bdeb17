package com.renbevo.modulecoredaily.model.result.target

/**
 * Description: 员工个人目标设置的
 */
data class ClueTargetSettingUserResp (
    /**
     * 实际
     */
    var actual:String,
    /**
     * 调整后目标
     */
    var adjustmentTarget:String,
    /**
     * 差值
     */
    var diff :String,
    /**
     * 初始目标
     */
    var initValue:String,
    /**
     * 完成率
     */
    var reach:String,
    var settingId :String,
    var stateStr:String,
    var updateNumber:Int,
    var userId:Int,
    var userName:String,
    var workNo:String,
    var unit:String,
    var type:Int? = null
)
