package com.renbevo.modulecoredaily.model.result.chart

/**
 * 描述: 图表（柱状、折线）
 *
 */
data class LineOrBarChart(var series: ArrayList<Sery>, var xAxis: XAxis)
