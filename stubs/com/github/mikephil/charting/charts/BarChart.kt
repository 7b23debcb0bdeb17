// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.BarChart), written for this
// project: draws each bar entry as a rectangle of the data's bar width around its x, from 0 to its
// value, in its set's colour, with the formatted value above (or inside) the bar.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.utils.Utils

open class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarLineChartBase<BarData>(context, attrs, defStyle) {

    private var drawValueAboveBar = true
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setDrawValueAboveBar(enabled: Boolean) {
        drawValueAboveBar = enabled
    }

    fun isDrawValueAboveBarEnabled(): Boolean = drawValueAboveBar

    /**
     * Always widens the x range by half a bar on each side, while MPAndroidChart does so only
     * after setFitBars(true).
     */
    override fun dataXRange(data: BarData): Pair<Float, Float> =
        Pair(data.getXMin() - data.getBarWidth() / 2f, data.getXMax() + data.getBarWidth() / 2f)

    override fun drawData(canvas: Canvas, data: BarData) {
        val half = data.getBarWidth() / 2f
        val offset = Utils.convertDpToPixel(4.5f)
        canvas.save()
        canvas.clipRect(viewPortHandler.getContentRect())
        for (set in data.getDataSets()) {
            val trans = getTransformer(set.getAxisDependency())
            for (j in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(j)
                val y = e.getY()
                barPaint.color = set.getColor(j)
                val left = trans.pixelX(e.getX() - half)
                val right = trans.pixelX(e.getX() + half)
                val top = trans.pixelY(maxOf(y, 0f))
                val bottom = trans.pixelY(minOf(y, 0f))
                canvas.drawRect(left, top, right, bottom, barPaint)
            }
        }
        canvas.restore()
        // Values are drawn for every set that enables them, with no cap on visible entries like
        // MPAndroidChart's max visible count.
        for (set in data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue
            val trans = getTransformer(set.getAxisDependency())
            valuePaint.textSize = set.getValueTextSize()
            valuePaint.color = set.getValueTextColor()
            val formatter = set.getValueFormatter()
            val fm = valuePaint.fontMetrics
            for (j in 0 until set.getEntryCount()) {
                val e = set.getEntryForIndex(j)
                val x = trans.pixelX(e.getX())
                if (!viewPortHandler.isInBoundsX(x)) continue
                val barTop = trans.pixelY(maxOf(e.getY(), 0f))
                val barBottom = trans.pixelY(minOf(e.getY(), 0f))
                val positive = e.getY() >= 0f
                val textY = when {
                    drawValueAboveBar && positive -> barTop - offset
                    drawValueAboveBar -> barBottom + offset - fm.ascent
                    positive -> barTop + offset - fm.ascent
                    else -> barBottom - offset
                }
                canvas.drawText(formatter.getBarLabel(e), x, textY, valuePaint)
            }
        }
    }
}
