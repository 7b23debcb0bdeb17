/*
 * Draws a scan-frame decoration behind the layout's children: four L-shaped corner brackets in a
 * thick stroke, plus a thin rectangle outline just inside the edges. Sizes are converted from dp
 * once in init. onDraw reuses one Paint and one Rect and switches stroke width and colour between
 * the two passes, so each pass must set both before drawing. FrameLayout only calls onDraw because
 * setWillNotDraw(false) is set.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.dp2pxAuto

class QrFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var rect = Rect()
    var paint: Paint? = Paint()
    /**
     * Both are #AARRGGBB strings that share one RGB part; the corner colour has the lower alpha.
     */
    var colorLine = Color.parseColor("#664565CC")
    var colorBg = Color.parseColor("#804565CC")
    var lineW = 1
    var bgW = 3
    var lineWSize = 0f
    var lineHSize = 0f

    init {
        lineW = context.dp2pxAuto(3f)
        bgW = context.dp2pxAuto(1f)
        lineWSize = context.dp2pxAuto(17f).toFloat()
        // The vertical arms start below the horizontal stroke, so they are shortened by its width
        // and both arms reach lineWSize; e.g. if lineW is 9px and lineWSize 51px, each vertical
        // arm is 42px.
        lineHSize = lineWSize - lineW
        paint?.strokeWidth = bgW.toFloat()
        setWillNotDraw(false)
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            save()
            paint?.apply {
                strokeWidth = lineW.toFloat()
                color = colorLine
                // The stroke is centred on the line, so y = lineW / 2 puts its outer edge exactly
                // on the view's top edge.
                canvas.drawLine(0f, lineW / 2f, lineWSize, lineW / 2f, this)

                canvas.drawLine(
                    measuredWidth - lineWSize,
                    lineW / 2f,
                    measuredWidth.toFloat(),
                    lineW / 2f,
                    this
                )

                // Runs from y = lineW to lineW + lineHSize, starting where the top stroke ends so
                // the two arms don't overlap.
                canvas.drawLine(
                    lineW / 2f,
                    lineW.toFloat(),
                    lineW / 2f,
                    lineW.toFloat() + lineHSize,
                    this
                )
                canvas.drawLine(
                    measuredWidth - lineW / 2f,
                    lineW.toFloat(),
                    measuredWidth - lineW / 2f,
                    lineW.toFloat() + lineHSize,
                    this
                )

                canvas.drawLine(
                    0f,
                    measuredHeight - lineW / 2f,
                    lineWSize,
                    measuredHeight - lineW / 2f,
                    this
                )
                canvas.drawLine(
                    measuredWidth - lineWSize,
                    measuredHeight - lineW / 2f,
                    measuredWidth.toFloat(),
                    measuredHeight - lineW / 2f,
                    this
                )

                // The bottom corners mirror the top ones and are drawn upward from measuredHeight
                // - lineW.
                canvas.drawLine(
                    lineW / 2f,
                    measuredHeight - lineW.toFloat(),
                    lineW / 2f,
                    measuredHeight - lineW.toFloat() - lineHSize,
                    this
                )
                canvas.drawLine(
                    measuredWidth - lineW / 2f,
                    measuredHeight - lineW.toFloat(),
                    measuredWidth - lineW / 2f,
                    measuredHeight - lineW.toFloat() - lineHSize,
                    this
                )

                // Integer division insets the outline by half the corner width, rounded down, e.g.
                // 4px for lineW = 9.
                rect.set(
                    lineW / 2, lineW / 2, measuredWidth - lineW / 2,
                    measuredHeight - lineW / 2
                )

                LogUtil.w("123", "rect = $rect")
                // The paint still holds the corner settings, so colour and width are switched
                // first; the rectangle is drawn last and lies over the brackets.
                color = colorBg
                strokeWidth = bgW.toFloat()
                canvas.drawRect(rect, this)
            }
            restore()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

    }

}
