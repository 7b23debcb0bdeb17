// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.LineDataSet), written for this
// project: a series drawn as a line (width, point circles, straight or curved).
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils

open class LineDataSet(values: List<Entry>?, label: String?) : DataSet<Entry>(values, label), ILineDataSet {

    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private var lineWidth = Utils.convertDpToPixel(2.5f)
    private var drawCircles = true
    private var circleRadius = Utils.convertDpToPixel(4f)
    private var cubicIntensity = 0.2f
    private var mode = Mode.LINEAR

    /** Line width in dp, between 0.2 and 10. */
    fun setLineWidth(width: Float) {
        lineWidth = Utils.convertDpToPixel(width.coerceIn(0.2f, 10f))
    }

    override fun getLineWidth(): Float = lineWidth

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    override fun isDrawCirclesEnabled(): Boolean = drawCircles

    fun setCircleRadius(radius: Float) {
        circleRadius = Utils.convertDpToPixel(radius)
    }

    fun getCircleRadius(): Float = circleRadius

    /** How round a cubic line is, between 0.05 and 1. */
    fun setCubicIntensity(intensity: Float) {
        cubicIntensity = intensity.coerceIn(0.05f, 1f)
    }

    fun getCubicIntensity(): Float = cubicIntensity

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    fun getMode(): Mode = mode
}
