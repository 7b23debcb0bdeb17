package com.renbevo.modulecoredaily.model.result.chart

/**
 * 描述:图表（xAxis）
 *
 */
data class XAxis(var name: String, var value: List<String>)
