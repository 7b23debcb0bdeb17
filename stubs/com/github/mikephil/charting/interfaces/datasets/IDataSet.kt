// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.interfaces.datasets.IDataSet),
// written for this project: what charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Declares only part of the library's IDataSet; lookups such as getEntryForXValue and
 * getEntryIndex are absent here.
 */
interface IDataSet<T : Entry> {
    fun getEntryCount(): Int
    fun getEntryForIndex(index: Int): T
    fun getLabel(): String?
    fun getXMin(): Float
    fun getXMax(): Float
    fun getYMin(): Float
    fun getYMax(): Float
    fun calcMinMax()
    fun getColor(): Int
    fun getColor(index: Int): Int
    fun getAxisDependency(): YAxis.AxisDependency
    fun setAxisDependency(dependency: YAxis.AxisDependency)
    fun setValueFormatter(formatter: ValueFormatter?)
    fun getValueFormatter(): ValueFormatter
    fun setValueTextSize(size: Float)
    fun getValueTextSize(): Float
    fun setValueTextColor(color: Int)
    fun getValueTextColor(): Int
    fun setDrawValues(enabled: Boolean)
    fun isDrawValuesEnabled(): Boolean
    fun setHighlightEnabled(enabled: Boolean)
    fun isHighlightEnabled(): Boolean
}
