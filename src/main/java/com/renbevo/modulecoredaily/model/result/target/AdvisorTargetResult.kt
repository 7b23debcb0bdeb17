package com.renbevo.modulecoredaily.model.result.target

/**
 * 指标h5设置2
 */
data class AdvisorTargetResult(
        var buildingId: Int, //楼盘id
        var createId: Int, //创建人id
        var createTime: String,
        var id: String,
        var initValue1: String, //指标1默认值
        var initValue2: String, //指标2默认值
        var initValue3: String, //指标3默认值
        var settingId: Int, //设置id
        var stateStr: String, //状态字符串显示
        var target1: String, //小目标(1)
        var target2: String, //中目标(2)
        var target3: String, //大目标(3)
        var type: Int, //状态  1：未下发  2：已下发   3：修改后下发
        var upNum: Int,
        var updateId: Int,
        var updateNum: Int,
        var updateTime: String,
        var userId: String,
        var userName: String,
        var workNo: String
)
