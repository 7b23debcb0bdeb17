package com.renbevo.modulecoredaily.model.result.target

import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult

/**
 * 指标计算结果
 * 用于获取成交目标或者是拓客目标的计算结果
 */
data class TargetClueOrComeResult(
    /*
     * 本月累计达成
     */
    var accumulatedThisMonth: String,
    /**
     * 本月初始目标
     */
    var currentMonthTargets: String,
    /**
     * 本月最终目标
     */
    var currentSettingId: String,
    /**
     * 本月初始目标展示跟隐藏状态
     * 1是展示
     * 2是隐藏
     */
    var currentState: Int = 2,
    /**
     * 与平均首拜的差值，为正数表示滞后，负数表示领先
     */
    var diff: Double,
    //展示结果
    var displayResult: String,

    /**
     * 下月初始目标
     */
    var nextMonthTargets: String,
    /**
     * 下月最终目标
     */
    var nextSettingId: String,
    /**
     * 下月初始目标展示跟隐藏状态
     * 1是展示
     * 2是隐藏
     */
    var nextState: String,
    //是否领先
    var whether: Boolean
) {
    // Fields the daily screens read: the case report's target row and the summary's target children.
    var targetNum: Int? = null
    var finishNum: Int? = null
    var finishRate: String? = null
    var isSetted: Boolean? = null
    var firstAccompanyData: TargetDataResult.TargetDataResultChild? = null
    var computeAccompanyData: TargetDataResult.TargetDataResultChild? = null
    var firstCallData: TargetDataResult.TargetDataResultChild? = null
    var channelComeData: TargetDataResult.TargetDataResultChild? = null
}
