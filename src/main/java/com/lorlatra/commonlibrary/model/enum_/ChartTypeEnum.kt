/*
 * Three chart styles, declared in order: bar, line and pie.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 统计图的样式：柱状、折线、饼图
 */
enum class ChartTypeEnum {
    BAR,
    LINE,
    PIE;
}
