// Stand-in for zhpan viewpagerindicator (com.zhpan.indicator.IndicatorView), written for this
// project: a row of sliders, one per page, the current one in the checked colour and width (with
// SMOOTH slide mode it moves along while the page is dragged).
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zhpan.indicator.base.IIndicator
import com.zhpan.indicator.option.IndicatorOptions

open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IIndicator {

    private var options = IndicatorOptions().apply {
        val density = context.resources.displayMetrics.density
        normalSliderWidth = 8 * density
        checkedSliderWidth = 8 * density
        sliderGap = 8 * density
    }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun setIndicatorOptions(options: IndicatorOptions) {
        this.options = options
        requestLayout()
        invalidate()
    }

    override fun notifyDataChanged() {
        requestLayout()
        invalidate()
    }

    private fun sliderHeight(): Float =
        if (options.sliderHeight > 0) options.sliderHeight else maxOf(options.normalSliderWidth, options.checkedSliderWidth)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val n = options.pageSize
        val width = if (n <= 0) 0f else
            options.normalSliderWidth * (n - 1) + options.checkedSliderWidth + options.sliderGap * (n - 1)
        setMeasuredDimension(
            resolveSize(width.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(sliderHeight().toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    /**
     * Every indicatorStyle is drawn here as rounded bars, unlike the library's indicator, which
     * draws circles, dashes or rounded rectangles by style. Every slide mode other than SMOOTH
     * simply jumps to the selected page, while the library animates further modes.
     */
    override fun onDraw(canvas: Canvas) {
        val n = options.pageSize
        if (n <= 1) return
        val h = sliderHeight()
        val top = (height - h) / 2f
        var x = paddingLeft.toFloat()
        val radius = h / 2
        for (i in 0 until n) {
            val checked = i == options.currentPosition
            val w = if (checked) options.checkedSliderWidth else options.normalSliderWidth
            paint.color = options.normalSliderColor
            rect.set(x, top, x + w, top + h)
            canvas.drawRoundRect(rect, radius, radius, paint)
            x += w + options.sliderGap
        }
        // The checked slider, moved along with the drag in SMOOTH mode.
        val step = options.normalSliderWidth + options.sliderGap
        val offset = if (options.slideMode == SMOOTH) options.slideProgress * step else 0f
        val left = paddingLeft + options.currentPosition * step + offset
        paint.color = options.checkedSliderColor
        rect.set(left, top, left + options.checkedSliderWidth, top + h)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (options.slideMode == SMOOTH && position < options.pageSize - 1) {
            options.currentPosition = position
            options.slideProgress = positionOffset
            invalidate()
        }
    }

    override fun onPageSelected(position: Int) {
        options.currentPosition = position
        options.slideProgress = 0f
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    companion object {
        /** Slide mode in which the checked slider follows the drag. */
        const val SMOOTH = 2
    }
}
