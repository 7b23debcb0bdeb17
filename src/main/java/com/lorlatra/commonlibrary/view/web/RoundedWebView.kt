/*
 * Clips the web view's own drawing to a rounded rectangle the size of the view, rebuilt on each
 * frame; setting radius redraws.
 */
package com.lorlatra.commonlibrary.view.web

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

/**
 * 四角圆角的 H5WebView（列表里嵌入的页面）：绘制时按 radius 裁剪。
 */
class RoundedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : H5WebView(context, attrs) {

    var radius: Float = 8 * context.resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The onDraw canvas is in scrolled content coordinates, so the clip rect is shifted by
        // scrollX and scrollY to stay on the visible area.
        rect.set(scrollX.toFloat(), scrollY.toFloat(), (scrollX + width).toFloat(), (scrollY + height).toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
