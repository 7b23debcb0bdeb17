/*
 * Draws multi-line X-axis labels for the daily chart by splitting each formatted label on newlines
 * and handing every line to the base XAxisRenderer.drawLabel, moved down one text size per line.
 */
package com.renbevo.modulecoredaily.ui.activity.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 描述：日报图表的 X 轴渲染器，标签中的换行符（\n）分成多行绘制，逐行向下排列
 * （图表留有 extraBottomOffset 放下第二行）。
 */
class ChartXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(
        c: Canvas,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF,
        angleDegrees: Float
    ) {
        // A label with no newline gives a one-element list, so it draws exactly as the base
        // renderer would.
        val lines = formattedLabel.split("\n")
        // 行高取标签画笔的字号，第一行画在原位置
        val lineHeight = mAxisLabelPaint.textSize
        // With a 30px text size, "A\nB" draws A at y and B at y + 30; anchor and angle pass
        // through unchanged.
        lines.forEachIndexed { index, line ->
            super.drawLabel(c, line, x, y + index * lineHeight, anchor, angleDegrees)
        }
    }
}
