/*
 * Turns X values into date labels by rounding each to an index into the list given through
 * setList; getFormattedValue uses the same lookup.
 */
package com.renbevo.modulecoredaily.ui.activity.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 描述：日报图表 X 轴的日期标签，X 轴的值是标签列表的下标
 */
class DayLabelFormatter : ValueFormatter() {

    private var list: List<String>? = null

    fun setList(list: List<String>?) {
        this.list = list
    }

    /**
     * 下标四舍五入取整；列表为空或下标越界时不显示标签
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Math.round on a Float yields an Int: 2.4 gives 2, 2.5 gives 3.
        val index = Math.round(value)
        return list?.getOrNull(index) ?: ""
    }

    override fun getFormattedValue(value: Float): String {
        return getAxisLabel(value, null)
    }
}
