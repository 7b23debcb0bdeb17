package com.renbevo.modulecoredaily.ui.activity.chart

/**
 * 描述：PK 数据饼图的数值格式，单位随查询类型（组/套）
 */
class PkValueFormatter(unit: String) : UnitValueFormatter(unit)
