// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.ChartData), written for this
// project: the data sets a chart shows, their common value styling and their overall x/y range.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IDataSet

abstract class ChartData<T : IDataSet<out Entry>>(vararg dataSets: T) {

    protected val mDataSets: MutableList<T> = dataSets.toMutableList()
    private var xMin = 0f
    private var xMax = 0f
    private var yMin = 0f
    private var yMax = 0f

    init {
        calcMinMax()
    }

    fun getDataSets(): List<T> = mDataSets

    fun getDataSetCount(): Int = mDataSets.size

    fun getDataSetByIndex(index: Int): T? = mDataSets.getOrNull(index)

    fun addDataSet(dataSet: T?) {
        dataSet ?: return
        mDataSets.add(dataSet)
        calcMinMax()
    }

    fun getEntryCount(): Int = mDataSets.sumOf { it.getEntryCount() }

    open fun notifyDataChanged() {
        calcMinMax()
    }

    protected open fun calcMinMax() {
        val sets = mDataSets.filter { it.getEntryCount() > 0 }
        // Recomputes each set's own bounds first; the library's ChartData only reads them.
        sets.forEach { it.calcMinMax() }
        if (sets.isEmpty()) {
            // With no entries all bounds become 0, whereas the library leaves them at
            // ±Float.MAX_VALUE.
            xMin = 0f; xMax = 0f; yMin = 0f; yMax = 0f
            return
        }
        xMin = sets.minOf { it.getXMin() }
        xMax = sets.maxOf { it.getXMax() }
        yMin = sets.minOf { it.getYMin() }
        yMax = sets.maxOf { it.getYMax() }
    }

    fun getXMin(): Float = xMin
    fun getXMax(): Float = xMax
    fun getYMin(): Float = yMin
    fun getYMax(): Float = yMax

    fun setValueFormatter(formatter: ValueFormatter?) {
        mDataSets.forEach { it.setValueFormatter(formatter) }
    }

    fun setValueTextSize(size: Float) {
        mDataSets.forEach { it.setValueTextSize(size) }
    }

    fun setValueTextColor(color: Int) {
        mDataSets.forEach { it.setValueTextColor(color) }
    }

    fun setDrawValues(enabled: Boolean) {
        mDataSets.forEach { it.setDrawValues(enabled) }
    }

    fun setHighlightEnabled(enabled: Boolean) {
        mDataSets.forEach { it.setHighlightEnabled(enabled) }
    }
}
