package com.renbevo.modulecoredaily.model.result.chart

/**
 * 描述:图表series内容
 *
 */
data class Sery(var name: String, var value: List<Int>) {
    // 自定义标识，帮助确定是哪一个数据
    var configType: String? = null

    // 最小值
    var minValue: Int = 0

    // 成交客户群体类型
    var pkType: Int? = null
}
