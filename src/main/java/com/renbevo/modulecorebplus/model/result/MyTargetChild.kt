/*
 * Holds one target indicator row: the actual and target values as text, the adjusted value and
 * completion ratio as doubles, and integer codes for state, colour and monitoring.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * Every field is non-null with no default, so each must be supplied; only codes 0 and 1 are
 * documented for state.
 */
data class MyTargetChild(
        /**
         * 实际值
         */
        var actualValue: String,
        /**
         * 修正值
         */
        var adjustValue: Double,
        /**
         * 指标名称
         */
        var fieldName: String,
        /**
         * 完成率
         */
        var ratio: Double,
        /**
         * 列表状态 0:暂无 1:未设置
         */
        var state: Int,
        /**
         * 目标值
         */
        var target: String,
        /**
         * 指标颜色
         */
        var type: Int,
        /**
         * 是否监控
         */
        var whether: Int
)
