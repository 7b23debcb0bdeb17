/*
 * Draws its text rotated by a configurable angle about the view's centre and forces a square size
 * whose side is the measured width.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.renbevo.commonlibrary.R

class RotateTextView : TextView {

    constructor(context: Context?) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, android.R.attr.textViewStyle
    ) {
        gravity = Gravity.CENTER
        // The angle comes from the clib_degree attribute, default 0; the one-argument constructor
        // skips both this and the centring.
        val a = context.obtainStyledAttributes(attrs, R.styleable.clib_RotateTextView)
        degrees = a.getDimensionPixelSize(
            R.styleable.clib_RotateTextView_clib_degree, DEFAULT_DEGREE
        )
        a.recycle()
    }




    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        canvas.rotate(degrees.toFloat(), width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is replaced by width, e.g. 120×40 becomes 120×120.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    fun setDegrees(degrees: Int) {
        // There is no invalidate here, so the new angle appears only on the next redraw.
        this.degrees = degrees
    }

    companion object {
        private const val DEFAULT_DEGREE = 0
    }


    private var degrees = 0


}
