// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.LineChart), written for this
// project: draws each line set through its entries (straight, stepped or curved by its mode), with
// point circles and formatted values above the points when enabled.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils

open class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarLineChartBase<LineData>(context, attrs, defStyle) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    override fun drawData(canvas: Canvas, data: LineData) {
        canvas.save()
        canvas.clipRect(viewPortHandler.getContentRect())
        for (set in data.getDataSets()) {
            val count = set.getEntryCount()
            if (count == 0) continue
            val trans = getTransformer(set.getAxisDependency())
            val mode = (set as? LineDataSet)?.getMode() ?: LineDataSet.Mode.LINEAR
            val intensity = (set as? LineDataSet)?.getCubicIntensity() ?: 0.2f
            val path = Path()
            var prevX = 0f
            var prevY = 0f
            for (j in 0 until count) {
                val e = set.getEntryForIndex(j)
                val x = trans.pixelX(e.getX())
                val y = trans.pixelY(e.getY())
                if (j == 0) {
                    path.moveTo(x, y)
                } else when (mode) {
                    LineDataSet.Mode.STEPPED -> {
                        path.lineTo(x, prevY)
                        path.lineTo(x, y)
                    }
                    // Both bezier modes use horizontal tangents scaled by the cubic intensity,
                    // unlike MPAndroidChart, where CUBIC_BEZIER takes its tangents from
                    // neighbouring points.
                    LineDataSet.Mode.CUBIC_BEZIER, LineDataSet.Mode.HORIZONTAL_BEZIER -> {
                        val dx = (x - prevX) * intensity * 2f
                        path.cubicTo(prevX + dx, prevY, x - dx, y, x, y)
                    }
                    else -> path.lineTo(x, y)
                }
                prevX = x
                prevY = y
            }
            linePaint.color = set.getColor()
            linePaint.strokeWidth = set.getLineWidth()
            canvas.drawPath(path, linePaint)
            if (set.isDrawCirclesEnabled()) {
                val radius = (set as? LineDataSet)?.getCircleRadius() ?: Utils.convertDpToPixel(4f)
                for (j in 0 until count) {
                    val e = set.getEntryForIndex(j)
                    circlePaint.color = set.getColor(j)
                    // Solid circles with no hole, whereas MPAndroidChart punches a hole in each
                    // circle by default.
                    canvas.drawCircle(trans.pixelX(e.getX()), trans.pixelY(e.getY()), radius, circlePaint)
                }
            }
        }
        canvas.restore()
        // Fixed 5 dp lift, unlike MPAndroidChart, which derives it from the circle radius.
        val offset = Utils.convertDpToPixel(5f)
        for (set in data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue
            val trans = getTransformer(set.getAxisDependency())
            valuePaint.textSize = set.getValueTextSize()
            valuePaint.color = set.getValueTextColor()
            for (j in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(j)
                val x = trans.pixelX(e.getX())
                if (!viewPortHandler.isInBoundsX(x)) continue
                canvas.drawText(set.getValueFormatter().getPointLabel(e), x, trans.pixelY(e.getY()) - offset, valuePaint)
            }
        }
    }
}
