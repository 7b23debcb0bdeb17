// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.PieDataSet), written for this
// project: the slices of a pie, and where their values and labels go (inside the slice, or outside
// on a two-part line).
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.utils.Utils

open class PieDataSet(values: List<PieEntry>?, label: String?) : DataSet<PieEntry>(values, label), IPieDataSet {

    enum class ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private var sliceSpace = 0f
    private var xValuePosition = ValuePosition.INSIDE_SLICE
    private var yValuePosition = ValuePosition.INSIDE_SLICE
    private var valueLinePart1OffsetPercentage = 75f
    private var valueLinePart1Length = 0.3f
    private var valueLinePart2Length = 0.4f

    fun setSliceSpace(spaceDp: Float) {
        sliceSpace = Utils.convertDpToPixel(spaceDp.coerceIn(0f, 20f))
    }

    fun getSliceSpace(): Float = sliceSpace

    fun setXValuePosition(position: ValuePosition) {
        xValuePosition = position
    }

    fun getXValuePosition(): ValuePosition = xValuePosition

    fun setYValuePosition(position: ValuePosition) {
        yValuePosition = position
    }

    fun getYValuePosition(): ValuePosition = yValuePosition

    /** Where the value line starts, in percent of the slice's radius. */
    fun setValueLinePart1OffsetPercentage(percent: Float) {
        valueLinePart1OffsetPercentage = percent
    }

    fun getValueLinePart1OffsetPercentage(): Float = valueLinePart1OffsetPercentage

    /** Length of the line's first part, as a fraction of the radius. */
    fun setValueLinePart1Length(length: Float) {
        valueLinePart1Length = length
    }

    fun getValueLinePart1Length(): Float = valueLinePart1Length

    /** Length of the line's second (horizontal) part, as a fraction of the radius. */
    fun setValueLinePart2Length(length: Float) {
        valueLinePart2Length = length
    }

    fun getValueLinePart2Length(): Float = valueLinePart2Length
}
