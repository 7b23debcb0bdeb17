package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 水印：把 labels 逐行排成一块，按 degrees 旋转后铺满整个区域。fontSize 单位为 sp。
 */
class WatermarkDrawable(
    context: Context,
    private val labels: List<String>,
    private val degrees: Int,
    fontSize: Int
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1A000000")
        textSize = fontSize * context.resources.displayMetrics.scaledDensity
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        if (width <= 0 || height <= 0 || labels.isEmpty()) return
        val lineHeight = paint.fontSpacing
        val textWidth = labels.maxOf { paint.measureText(it) }
        val blockHeight = lineHeight * labels.size
        val stepX = textWidth + lineHeight * 3
        val stepY = blockHeight + lineHeight * 4
        // 旋转后四角也要铺到，所以按对角线长度铺
        val diagonal = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
        canvas.save()
        canvas.rotate(degrees.toFloat(), width / 2f, height / 2f)
        var y = height / 2f - diagonal / 2
        var row = 0
        while (y < height / 2f + diagonal / 2) {
            // 隔行错开半块
            var x = width / 2f - diagonal / 2 + if (row % 2 == 0) 0f else stepX / 2
            while (x < width / 2f + diagonal / 2) {
                labels.forEachIndexed { i, label ->
                    canvas.drawText(label, x, y + lineHeight * (i + 1), paint)
                }
                x += stepX
            }
            y += stepY
            row++
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
