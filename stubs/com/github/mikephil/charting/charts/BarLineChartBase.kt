// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.BarLineChartBase), written
// for this project: a chart with an x axis and left/right y axes. It sizes the content to leave
// room for the labels and extra offsets, works out the axis ranges and labels from the data,
// draws grid lines, axis lines and labels (x labels through the XAxisRenderer), and leaves the
// data itself to drawData().
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils

abstract class BarLineChartBase<T : ChartData<out IDataSet<out Entry>>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Chart<T>(context, attrs, defStyle) {

    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    private val leftTransformer = Transformer(viewPortHandler)
    private val rightTransformer = Transformer(viewPortHandler)
    private var xAxisRenderer = XAxisRenderer(viewPortHandler, xAxis, leftTransformer)
    private var drawGridBackground = false
    private var pinchZoom = false
    private var scaleXEnabled = true
    private var scaleYEnabled = true
    private val gridBackgroundPaint = Paint().apply { color = 0xFFF0F0F0.toInt(); style = Paint.Style.FILL }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val axisLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val yLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val minOffset = Utils.convertDpToPixel(15f)

    fun getTransformer(which: YAxis.AxisDependency?): Transformer =
        if (which == YAxis.AxisDependency.RIGHT) rightTransformer else leftTransformer

    fun setXAxisRenderer(renderer: XAxisRenderer) {
        xAxisRenderer = renderer
    }

    fun getRendererXAxis(): XAxisRenderer = xAxisRenderer

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    /**
     * Only stored; this stub handles no touch at all, whereas MPAndroidChart uses this flag to let
     * a pinch scale both axes together.
     */
    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    /**
     * Only stored here; MPAndroidChart uses these flags for zoom gestures, which this stub does
     * not handle.
     */
    fun setScaleEnabled(enabled: Boolean) {
        scaleXEnabled = enabled
        scaleYEnabled = enabled
    }

    fun isPinchZoomEnabled(): Boolean = pinchZoom

    fun getAxis(which: YAxis.AxisDependency): YAxis = if (which == YAxis.AxisDependency.RIGHT) axisRight else axisLeft

    /** The x range the data takes (bar charts widen it by half a bar). */
    protected open fun dataXRange(data: T): Pair<Float, Float> = Pair(data.getXMin(), data.getXMax())

    private fun yRange(data: T, which: YAxis.AxisDependency): Pair<Float, Float>? {
        val sets = data.getDataSets().filter { it.getAxisDependency() == which && it.getEntryCount() > 0 }
        if (sets.isEmpty()) return null
        return Pair(sets.minOf { it.getYMin() }, sets.maxOf { it.getYMax() })
    }

    override fun drawChart(canvas: Canvas, data: T) {
        val (xMin, xMax) = dataXRange(data)
        xAxis.calculate(xMin, xMax)
        val left = yRange(data, YAxis.AxisDependency.LEFT)
        val right = yRange(data, YAxis.AxisDependency.RIGHT)
        axisLeft.calculate(left?.first ?: right?.first ?: 0f, left?.second ?: right?.second ?: 0f)
        axisRight.calculate(right?.first ?: left?.first ?: 0f, right?.second ?: left?.second ?: 0f)
        axisLeft.computeAxisValues()
        axisRight.computeAxisValues()
        xAxis.computeAxisValues()

        calculateOffsets()
        leftTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisRange, axisLeft.mAxisRange, axisLeft.mAxisMinimum)
        rightTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisRange, axisRight.mAxisRange, axisRight.mAxisMinimum)

        if (drawGridBackground) canvas.drawRect(viewPortHandler.getContentRect(), gridBackgroundPaint)
        drawGridLines(canvas)
        drawData(canvas, data)
        drawAxisLines(canvas)
        xAxisRenderer.renderAxisLabels(canvas)
        drawYLabels(canvas, axisLeft, leftTransformer)
        drawYLabels(canvas, axisRight, rightTransformer)
    }

    private fun yLabelWidth(axis: YAxis): Float {
        if (!axis.isEnabled || !axis.isDrawLabelsEnabled() ||
            axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART
        ) return 0f
        yLabelPaint.textSize = axis.getTextSize()
        var widest = 0f
        for (i in axis.mEntries.indices) widest = maxOf(widest, yLabelPaint.measureText(axis.getFormattedLabel(i)))
        return widest + axis.getXOffset() * 2
    }

    /**
     * Makes room only for axis labels and the extra offsets, not for the legend, which
     * MPAndroidChart also reserves space for when it is enabled.
     */
    private fun calculateOffsets() {
        var offsetLeft = yLabelWidth(axisLeft)
        var offsetRight = yLabelWidth(axisRight)
        var offsetTop = 0f
        var offsetBottom = 0f
        if (xAxis.isEnabled && xAxis.isDrawLabelsEnabled()) {
            val h = xAxisRenderer.labelHeight() + xAxis.getYOffset()
            when (xAxis.position) {
                XAxis.XAxisPosition.BOTTOM -> offsetBottom += h
                XAxis.XAxisPosition.TOP -> offsetTop += h
                XAxis.XAxisPosition.BOTH_SIDED -> {
                    offsetBottom += h
                    offsetTop += h
                }
                else -> {}
            }
        }
        offsetLeft += Utils.convertDpToPixel(extraLeftOffset)
        offsetRight += Utils.convertDpToPixel(extraRightOffset)
        offsetTop += Utils.convertDpToPixel(extraTopOffset)
        offsetBottom += Utils.convertDpToPixel(extraBottomOffset)
        viewPortHandler.restrainViewPort(
            maxOf(minOffset, offsetLeft), maxOf(minOffset, offsetTop),
            maxOf(minOffset, offsetRight), maxOf(minOffset, offsetBottom)
        )
    }

    private fun drawGridLines(canvas: Canvas) {
        val vp = viewPortHandler
        if (xAxis.isEnabled && xAxis.isDrawGridLinesEnabled()) {
            gridPaint.color = xAxis.getGridColor()
            gridPaint.pathEffect = xAxis.getGridDashPathEffect()
            for (value in xAxis.mEntries) {
                val x = leftTransformer.pixelX(value)
                if (vp.isInBoundsX(x)) canvas.drawLine(x, vp.contentTop(), x, vp.contentBottom(), gridPaint)
            }
        }
        for ((axis, trans) in listOf(axisLeft to leftTransformer, axisRight to rightTransformer)) {
            if (!axis.isEnabled || !axis.isDrawGridLinesEnabled()) continue
            gridPaint.color = axis.getGridColor()
            gridPaint.pathEffect = axis.getGridDashPathEffect()
            for (value in axis.mEntries) {
                val y = trans.pixelY(value)
                canvas.drawLine(vp.contentLeft(), y, vp.contentRight(), y, gridPaint)
            }
        }
        gridPaint.pathEffect = null
    }

    private fun drawAxisLines(canvas: Canvas) {
        val vp = viewPortHandler
        if (xAxis.isEnabled && xAxis.isDrawAxisLineEnabled()) {
            axisLinePaint.color = xAxis.getAxisLineColor()
            val y = if (xAxis.position == XAxis.XAxisPosition.TOP || xAxis.position == XAxis.XAxisPosition.TOP_INSIDE) {
                vp.contentTop()
            } else {
                vp.contentBottom()
            }
            canvas.drawLine(vp.contentLeft(), y, vp.contentRight(), y, axisLinePaint)
        }
        if (axisLeft.isEnabled && axisLeft.isDrawAxisLineEnabled()) {
            axisLinePaint.color = axisLeft.getAxisLineColor()
            canvas.drawLine(vp.contentLeft(), vp.contentTop(), vp.contentLeft(), vp.contentBottom(), axisLinePaint)
        }
        if (axisRight.isEnabled && axisRight.isDrawAxisLineEnabled()) {
            axisLinePaint.color = axisRight.getAxisLineColor()
            canvas.drawLine(vp.contentRight(), vp.contentTop(), vp.contentRight(), vp.contentBottom(), axisLinePaint)
        }
    }

    private fun drawYLabels(canvas: Canvas, axis: YAxis, trans: Transformer) {
        if (!axis.isEnabled || !axis.isDrawLabelsEnabled()) return
        val vp = viewPortHandler
        yLabelPaint.textSize = axis.getTextSize()
        yLabelPaint.color = axis.getTextColor()
        yLabelPaint.typeface = axis.getTypeface()
        val inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART
        val leftSide = axis.axisDependency == YAxis.AxisDependency.LEFT
        val x: Float
        if (leftSide) {
            yLabelPaint.textAlign = if (inside) Paint.Align.LEFT else Paint.Align.RIGHT
            x = if (inside) vp.contentLeft() + axis.getXOffset() else vp.contentLeft() - axis.getXOffset()
        } else {
            yLabelPaint.textAlign = if (inside) Paint.Align.RIGHT else Paint.Align.LEFT
            x = if (inside) vp.contentRight() - axis.getXOffset() else vp.contentRight() + axis.getXOffset()
        }
        val fm = yLabelPaint.fontMetrics
        val textHalf = (fm.descent - fm.ascent) / 2f - fm.descent
        for (i in axis.mEntries.indices) {
            val y = trans.pixelY(axis.mEntries[i])
            // Labels drawn inside sit just above their grid line.
            val drawY = if (inside) y - axis.getYOffset() else y + textHalf
            canvas.drawText(axis.getFormattedLabel(i), x, drawY, yLabelPaint)
        }
    }

    /** Draws the data sets into the content rectangle. */
    protected abstract fun drawData(canvas: Canvas, data: T)
}
