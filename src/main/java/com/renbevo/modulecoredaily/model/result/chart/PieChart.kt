package com.renbevo.modulecoredaily.model.result.chart

/**
 * 描述:图表（饼图）实体
 *
 */
data class PieChart(var name: String, var value: Int) {
    // 自定义标识，帮助确定是哪一个数据
    var configType: String? = null

    // 客户群体ID
    var customerIds: ArrayList<String>? = null

    // 成交客户群体类型
    var pkType: Int? = null
}
