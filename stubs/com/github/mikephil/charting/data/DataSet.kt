// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.DataSet), written for this
// project: the entries of one series with how they are drawn (colours, value text, axis side).
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.utils.Utils

abstract class DataSet<T : Entry>(values: List<T>?, private var label: String?) : IDataSet<T> {

    /**
     * Copies the given list, so later changes to the caller's list are not seen; the library's
     * DataSet keeps that list itself.
     */
    protected val mEntries: MutableList<T> = ArrayList(values ?: emptyList())
    protected val mColors: MutableList<Int> = arrayListOf(Color.rgb(140, 234, 255))
    private var axisDependency = YAxis.AxisDependency.LEFT
    private var valueFormatter: ValueFormatter? = null
    /**
     * Starts at 17 dp converted to pixels, while the library's default is a raw 17 that only
     * setValueTextSize converts.
     */
    private var valueTextSize = Utils.convertDpToPixel(17f)
    private var valueTextColor = Color.BLACK
    private var drawValues = true
    private var highlightEnabled = true
    private var xMin = Float.MAX_VALUE
    private var xMax = -Float.MAX_VALUE
    private var yMin = Float.MAX_VALUE
    private var yMax = -Float.MAX_VALUE

    init {
        calcMinMax()
    }

    fun getValues(): List<T> = mEntries

    override fun getEntryCount(): Int = mEntries.size

    override fun getEntryForIndex(index: Int): T = mEntries[index]

    override fun getLabel(): String? = label

    fun setLabel(label: String?) {
        this.label = label
    }

    override fun calcMinMax() {
        xMin = Float.MAX_VALUE
        xMax = -Float.MAX_VALUE
        yMin = Float.MAX_VALUE
        yMax = -Float.MAX_VALUE
        for (e in mEntries) {
            xMin = minOf(xMin, e.getX())
            xMax = maxOf(xMax, e.getX())
            yMin = minOf(yMin, e.getY())
            yMax = maxOf(yMax, e.getY())
        }
    }

    override fun getXMin(): Float = xMin
    override fun getXMax(): Float = xMax
    override fun getYMin(): Float = yMin
    override fun getYMax(): Float = yMax

    fun setColor(color: Int) {
        mColors.clear()
        mColors.add(color)
    }

    fun setColors(colors: List<Int>?) {
        mColors.clear()
        colors?.let { mColors.addAll(it) }
        // Falls back to the default colour on a null or empty list; the library stores the list as
        // given.
        if (mColors.isEmpty()) mColors.add(Color.rgb(140, 234, 255))
    }

    fun getColors(): List<Int> = mColors

    override fun getColor(): Int = mColors[0]

    override fun getColor(index: Int): Int = mColors[index % mColors.size]

    override fun getAxisDependency(): YAxis.AxisDependency = axisDependency

    override fun setAxisDependency(dependency: YAxis.AxisDependency) {
        axisDependency = dependency
    }

    override fun setValueFormatter(formatter: ValueFormatter?) {
        valueFormatter = formatter
    }

    override fun getValueFormatter(): ValueFormatter = valueFormatter ?: DefaultValueFormatter(1)

    /** Value text size in dp. */
    override fun setValueTextSize(size: Float) {
        valueTextSize = Utils.convertDpToPixel(size)
    }

    override fun getValueTextSize(): Float = valueTextSize

    override fun setValueTextColor(color: Int) {
        valueTextColor = color
    }

    override fun getValueTextColor(): Int = valueTextColor

    override fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    override fun isDrawValuesEnabled(): Boolean = drawValues

    override fun setHighlightEnabled(enabled: Boolean) {
        highlightEnabled = enabled
    }

    override fun isHighlightEnabled(): Boolean = highlightEnabled
}
