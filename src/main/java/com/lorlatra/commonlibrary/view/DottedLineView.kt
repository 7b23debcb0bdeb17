/*
 * Draws a vertical column of rounded dashes, each lineWidth by lineHeight pixels with emptyHeight
 * pixels of gap, repeated down the view's full height. initPaint converts the dp sizes once at
 * construction and fixes the dash rectangle at the origin. onDraw moves the canvas rather than the
 * rectangle, and onMeasure lets a wrap_content width shrink to one dash width.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renbevo.module_base_component.utils.dp2pxAuto

class DottedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    var mPaint: Paint? = null
    private fun initPaint() {
        mPaint = Paint()
        mPaint?.apply {
            color = Color.parseColor("#AEB0E2")
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
        }
        lineHeight = context.dp2pxAuto(8f)
        lineWidth = context.dp2pxAuto(3f)
        emptyHeight = context.dp2pxAuto(19f)
        radius = context.dp2pxAuto(1.5f).toFloat()
        rectF.set(0F, 0F, lineWidth.toFloat(), lineHeight.toFloat())
    }

    var lineHeight = 0
    var lineWidth = 0
    var rectF = RectF()
    var emptyHeight = 0
    var radius = 0f

    // Runs after the property initializers so the values set in initPaint are kept
    init {
        setWillNotDraw(false)
        initPaint()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mPaint != null && canvas != null) {
            // Number of dash slots, rounded up so a partial slot still gets a clipped dash: with a
            // 100px height and an 8+19=27px slot, ceil(3.7) gives 4.
            val repeatCount = Math.ceil(
                (canvas.height.toDouble() / (lineHeight + emptyHeight).toDouble())
            ).toInt()
            if (repeatCount > 0) {
                var index = 0
                // Each pass draws at the origin and shifts the canvas down one slot, so the next
                // dash lands below the last.
                do {
                    index++
                    mPaint?.let {
                        canvas.drawRoundRect(rectF, radius, radius, it)
                        canvas.translate(0f, (lineHeight + emptyHeight).toFloat())
                    }
                } while (index < repeatCount)
            }
        }
        setWillNotDraw(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Only AT_MOST uses the dash width; EXACTLY and UNSPECIFIED take the spec size, and the
        // height always takes the spec size.
        val width = if (widthSpecMode == MeasureSpec.AT_MOST) lineWidth else widthSize
        val height = heightSize
        setMeasuredDimension(width, height)
    }

    fun release() {}
}
