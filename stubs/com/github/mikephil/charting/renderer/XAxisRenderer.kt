// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.renderer.XAxisRenderer), written for
// this project: draws the x axis labels (one per computed label value) under or over the content;
// subclasses change how one label is drawn by overriding drawLabel.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

open class XAxisRenderer(
    @JvmField protected val mViewPortHandler: ViewPortHandler,
    @JvmField protected val mXAxis: XAxis,
    @JvmField protected val mTrans: Transformer
) {
    @JvmField
    protected val mAxisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /** Height of one line of label text with the axis' current text size. */
    fun labelHeight(): Float {
        mAxisLabelPaint.textSize = mXAxis.getTextSize()
        val fm = mAxisLabelPaint.fontMetrics
        return fm.descent - fm.ascent
    }

    open fun renderAxisLabels(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled()) return
        mAxisLabelPaint.textSize = mXAxis.getTextSize()
        mAxisLabelPaint.color = mXAxis.getTextColor()
        mAxisLabelPaint.typeface = mXAxis.getTypeface()
        val yOffset = mXAxis.getYOffset()
        when (mXAxis.position) {
            XAxis.XAxisPosition.TOP -> drawLabels(c, mViewPortHandler.contentTop() - yOffset, MPPointF(0.5f, 1f))
            // Anchors the label's top below the line; the library adds the rotated label height
            // and anchors the bottom instead.
            XAxis.XAxisPosition.TOP_INSIDE -> drawLabels(c, mViewPortHandler.contentTop() + yOffset, MPPointF(0.5f, 0f))
            XAxis.XAxisPosition.BOTTOM -> drawLabels(c, mViewPortHandler.contentBottom() + yOffset, MPPointF(0.5f, 0f))
            XAxis.XAxisPosition.BOTTOM_INSIDE -> drawLabels(c, mViewPortHandler.contentBottom() - yOffset, MPPointF(0.5f, 1f))
            XAxis.XAxisPosition.BOTH_SIDED -> {
                drawLabels(c, mViewPortHandler.contentTop() - yOffset, MPPointF(0.5f, 1f))
                drawLabels(c, mViewPortHandler.contentBottom() + yOffset, MPPointF(0.5f, 0f))
            }
        }
    }

    protected open fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        val values = if (mXAxis.isCenterAxisLabelsEnabled()) mXAxis.mCenteredEntries else mXAxis.mEntries
        for (i in values.indices) {
            // Edge labels are never shifted inward here, unlike the library when
            // avoidFirstLastClipping is on.
            val x = mTrans.pixelX(values[i])
            if (mViewPortHandler.isInBoundsX(x)) {
                drawLabel(c, mXAxis.getFormattedLabel(i), x, pos, anchor, mXAxis.labelRotationAngle)
            }
        }
    }

    /** Draws [formattedLabel] with its anchor point ([anchor] of its width/height) at [x], [y]. */
    protected open fun drawLabel(
        c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float
    ) {
        val text = formattedLabel
        val fm = mAxisLabelPaint.fontMetrics
        val height = fm.descent - fm.ascent
        val width = mAxisLabelPaint.measureText(text)
        val drawX = x - width * (anchor.x - 0.5f)
        val drawY = y - fm.ascent - height * anchor.y
        if (angleDegrees != 0f) {
            c.save()
            c.rotate(angleDegrees, x, y)
            c.drawText(text, drawX, drawY, mAxisLabelPaint)
            c.restore()
        } else {
            c.drawText(text, drawX, drawY, mAxisLabelPaint)
        }
    }
}
