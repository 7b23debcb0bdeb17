package com.renbevo.modulecoredaily.model.result.chart

/**
 * 描述:图表（饼图）结果
 *
 */
data class PieChartResult(var data: ArrayList<PieChart> = ArrayList())
