// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.PieChart), written for this
// project: draws the slices of the pie data set (angles by value, colours by the set), an optional
// hole with a translucent ring and a centre text, and each slice's value (in percent when
// usePercentValues) and label, inside the slice or outside on a two-part line.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.utils.Utils
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

open class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Chart<PieData>(context, attrs, defStyle) {

    private var usePercentValues = false
    private var holeColor = Color.WHITE
    private var transparentCircleColor = Color.WHITE
    private var transparentCircleAlpha = 100
    private var drawCenterText = true
    private var centerTextSize = Utils.convertDpToPixel(12f)
    private var drawEntryLabels = true
    private var entryLabelColor = Color.WHITE
    private var entryLabelTextSize = Utils.convertDpToPixel(13f)

    var isDrawHoleEnabled = true
    /**
     * Only stored; this stub does not rotate the pie on touch, unlike MPAndroidChart.
     */
    var isRotationEnabled = true

    /** Hole radius in percent of the pie's radius. */
    var holeRadius = 50f

    /** Translucent ring radius in percent of the pie's radius. */
    var transparentCircleRadius = 55f

    var rotationAngle = 270f

    var centerText: CharSequence? = ""
        @JvmName("assignCenterText") set

    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = Utils.convertDpToPixel(1f)
    }

    fun setUsePercentValues(enabled: Boolean) {
        usePercentValues = enabled
    }

    fun isUsePercentValuesEnabled(): Boolean = usePercentValues

    fun setHoleColor(color: Int) {
        holeColor = color
    }

    fun setTransparentCircleColor(color: Int) {
        transparentCircleColor = color
    }

    fun setTransparentCircleAlpha(alpha: Int) {
        transparentCircleAlpha = alpha
    }

    fun setDrawCenterText(enabled: Boolean) {
        drawCenterText = enabled
    }

    fun setCenterText(text: CharSequence?) {
        centerText = text ?: ""
    }

    /** Centre text size in dp. */
    fun setCenterTextSize(size: Float) {
        centerTextSize = Utils.convertDpToPixel(size)
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
    }

    fun setEntryLabelColor(color: Int) {
        entryLabelColor = color
    }

    fun setEntryLabelTextSize(size: Float) {
        entryLabelTextSize = Utils.convertDpToPixel(size)
    }

    override fun drawChart(canvas: Canvas, data: PieData) {
        val set = data.getDataSet() ?: return
        val pieSet = set as? PieDataSet
        val left = Utils.convertDpToPixel(extraLeftOffset)
        val top = Utils.convertDpToPixel(extraTopOffset)
        val right = width - Utils.convertDpToPixel(extraRightOffset)
        val bottom = height - Utils.convertDpToPixel(extraBottomOffset)
        viewPortHandler.restrainViewPort(left, top, width - right, height - bottom)
        val cx = (left + right) / 2f
        val cy = (top + bottom) / 2f
        val outside = pieSet != null && (pieSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ||
            pieSet.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE)
        val fullRadius = min(right - left, bottom - top) / 2f
        val radius = if (outside) fullRadius * 0.72f else fullRadius
        if (radius <= 0f) return
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        val sum = data.getYValueSum()
        if (sum <= 0f) return

        var angle = rotationAngle
        val angles = FloatArray(set.getEntryCount())
        for (j in 0 until set.getEntryCount()) {
            val sweep = set.getEntryForIndex(j).getY() / sum * 360f
            slicePaint.color = set.getColor(j)
            canvas.drawArc(oval, angle, sweep, true, slicePaint)
            angles[j] = angle + sweep / 2f
            angle += sweep
        }

        if (isDrawHoleEnabled) {
            holePaint.color = transparentCircleColor
            holePaint.alpha = transparentCircleAlpha
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, holePaint)
            holePaint.color = holeColor
            holePaint.alpha = 255
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, holePaint)
        }

        val text = centerText
        if (drawCenterText && !text.isNullOrEmpty()) {
            textPaint.textSize = centerTextSize
            textPaint.color = Color.BLACK
            val lines = text.toString().split("\n")
            val lineHeight = textPaint.fontMetrics.let { it.descent - it.ascent }
            var y = cy - lineHeight * (lines.size - 1) / 2f - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f
            for (line in lines) {
                canvas.drawText(line, cx, y, textPaint)
                y += lineHeight
            }
        }

        drawValues(canvas, data, set, pieSet, cx, cy, radius, sum, angles)
    }

    private fun drawValues(
        canvas: Canvas, data: PieData, set: com.github.mikephil.charting.interfaces.datasets.IPieDataSet,
        pieSet: PieDataSet?, cx: Float, cy: Float, radius: Float, sum: Float, angles: FloatArray
    ) {
        val formatter = set.getValueFormatter()
        val holeEdge = if (isDrawHoleEnabled) radius * holeRadius / 100f else 0f
        for (j in 0 until set.getEntryCount()) {
            val e = set.getEntryForIndex(j)
            val value = if (usePercentValues) e.getY() / sum * 100f else e.getY()
            val valueText = if (set.isDrawValuesEnabled()) formatter.getPieLabel(value, e) else null
            val labelText = if (drawEntryLabels) e.label else null
            if (valueText == null && labelText.isNullOrEmpty()) continue
            val rad = Math.toRadians(angles[j].toDouble())
            val cos = cos(rad).toFloat()
            val sin = sin(rad).toFloat()
            textPaint.textSize = set.getValueTextSize()
            textPaint.color = set.getValueTextColor()
            if (pieSet != null && pieSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                val startR = radius * pieSet.getValueLinePart1OffsetPercentage() / 100f
                val bendR = radius * (1f + pieSet.getValueLinePart1Length())
                val x1 = cx + startR * cos
                val y1 = cy + startR * sin
                val x2 = cx + bendR * cos
                val y2 = cy + bendR * sin
                val toRight = cos >= 0
                val x3 = x2 + (if (toRight) 1 else -1) * radius * pieSet.getValueLinePart2Length()
                // The value line always takes the slice colour here, while MPAndroidChart draws it
                // in its own value line colour unless told to use the slice colour.
                linePaint.color = set.getColor(j)
                canvas.drawLine(x1, y1, x2, y2, linePaint)
                canvas.drawLine(x2, y2, x3, y2, linePaint)
                textPaint.textAlign = if (toRight) Paint.Align.LEFT else Paint.Align.RIGHT
                val gap = Utils.convertDpToPixel(2f) * if (toRight) 1 else -1
                if (!labelText.isNullOrEmpty()) {
                    val labelColor = textPaint.color
                    textPaint.color = entryLabelColor
                    canvas.drawText(labelText, x3 + gap, y2 - Utils.convertDpToPixel(2f), textPaint)
                    textPaint.color = labelColor
                    valueText?.let { canvas.drawText(it, x3 + gap, y2 - textPaint.fontMetrics.ascent, textPaint) }
                } else {
                    valueText?.let { canvas.drawText(it, x3 + gap, y2 - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f, textPaint) }
                }
                textPaint.textAlign = Paint.Align.CENTER
            } else {
                val r = holeEdge + (radius - holeEdge) / 2f
                val x = cx + r * cos
                val y = cy + r * sin
                valueText?.let { canvas.drawText(it, x, y, textPaint) }
                if (!labelText.isNullOrEmpty()) {
                    textPaint.color = entryLabelColor
                    canvas.drawText(labelText, x, y - textPaint.fontMetrics.ascent, textPaint)
                }
            }
        }
    }
}
