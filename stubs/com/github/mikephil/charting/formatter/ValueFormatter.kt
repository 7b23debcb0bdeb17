// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.formatter.ValueFormatter), written
// for this project: turns values into the text drawn for axis labels, bar, point and pie values.
// Each kind falls back to getFormattedValue(value).
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry

abstract class ValueFormatter {

    open fun getFormattedValue(value: Float): String = value.toString()

    open fun getAxisLabel(value: Float, axis: AxisBase?): String = getFormattedValue(value)

    open fun getBarLabel(barEntry: BarEntry?): String = getFormattedValue(barEntry?.getY() ?: 0f)

    open fun getPointLabel(entry: Entry?): String = getFormattedValue(entry?.getY() ?: 0f)

    open fun getPieLabel(value: Float, pieEntry: PieEntry?): String = getFormattedValue(value)
}
