package com.renbevo.modulecoredaily.model.result.chart

/**
 * 描述:图表（柱状、折线）
 *
 */
data class LineOrBarChartResult(var data: LineOrBarChart)
