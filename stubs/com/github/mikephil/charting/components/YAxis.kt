// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components.YAxis), written for this
// project: a vertical axis (left or right), its label position and the free space above and below
// the data (percent of the range).
package com.github.mikephil.charting.components

import kotlin.math.abs

class YAxis @JvmOverloads constructor(val axisDependency: AxisDependency = AxisDependency.LEFT) : AxisBase() {

    enum class AxisDependency { LEFT, RIGHT }

    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private var labelPosition = YAxisLabelPosition.OUTSIDE_CHART
    private var spacePercentTop = 10f
    private var spacePercentBottom = 10f

    init {
        mXOffset = 0f
    }

    fun setPosition(position: YAxisLabelPosition) {
        labelPosition = position
    }

    fun getLabelPosition(): YAxisLabelPosition = labelPosition

    fun setSpaceTop(percent: Float) {
        spacePercentTop = percent
    }

    fun setSpaceBottom(percent: Float) {
        spacePercentBottom = percent
    }

    override fun calculate(dataMin: Float, dataMax: Float) {
        var min = if (mCustomAxisMin) mAxisMinimum else dataMin
        var max = if (mCustomAxisMax) mAxisMaximum else dataMax
        var range = abs(max - min)
        if (range == 0f) {
            max += 1f
            min -= 1f
        }
        range = abs(max - min)
        mAxisMinimum = if (mCustomAxisMin) min else min - range / 100f * spacePercentBottom
        mAxisMaximum = if (mCustomAxisMax) max else max + range / 100f * spacePercentTop
        mAxisRange = abs(mAxisMinimum - mAxisMaximum)
    }
}
