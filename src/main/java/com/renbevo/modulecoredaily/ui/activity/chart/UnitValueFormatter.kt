/*
 * Formats pie values as a count with a unit, adding the slice percentage when the slice entry is
 * known; IndexTagFormatter and PkValueFormatter only supply the unit.
 */
package com.renbevo.modulecoredaily.ui.activity.chart

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

/**
 * 描述：饼图数值带单位显示，如 "12组 (30.0%)"。
 * 饼图开启了百分比（setUsePercentValues），传入的 value 是占比，数量取自扇区本身。
 */
open class UnitValueFormatter(private val unit: String) : ValueFormatter() {

    /**
     * "#.##" drops trailing zeros and keeps up to two decimals, so 12.0 gives "12" and 3.456 gives
     * "3.46"; "0.0" always shows one decimal, so 30 gives "30.0".
     */
    private val countFormat = DecimalFormat("#.##")
    private val percentFormat = DecimalFormat("0.0")

    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        if (pieEntry == null) {
            return getFormattedValue(value)
        }
        return countFormat.format(pieEntry.value.toDouble()) + unit +
                " (" + percentFormat.format(value.toDouble()) + "%)"
    }

    override fun getFormattedValue(value: Float): String {
        return countFormat.format(value.toDouble()) + unit
    }
}
