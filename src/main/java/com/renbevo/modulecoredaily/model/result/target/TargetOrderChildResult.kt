package com.renbevo.modulecoredaily.model.result.target

/**
 * 下级目标网签部门人员
 */
data class TargetOrderChildResult(
    var actualArea: String, //实际网签面积
    var actualCount: String, //实际网签套数
    var actualMoney: String, //实际网签金额
    var area: String, //网签目标面积
    var areaDiff: Double,
    var count: String, //网签目标套数
    var countDiff: Double,
    var money: String, //网签目标金额
    var moneyDiff: Double,
    var reachArea: String, //网签达成率面积
    var reachCount: String, //网签达成率套数
    var reachMoney: String, //网签达成率金额
    var state: Int = 2,
    var whether: Boolean //是否下级 true：是
)
