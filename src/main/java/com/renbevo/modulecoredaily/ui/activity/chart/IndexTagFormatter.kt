package com.renbevo.modulecoredaily.ui.activity.chart

/**
 * 描述：渠道统计饼图（按所选指标标签）的数值格式，单位随查询类型（组/套）
 */
class IndexTagFormatter(unit: String) : UnitValueFormatter(unit)
