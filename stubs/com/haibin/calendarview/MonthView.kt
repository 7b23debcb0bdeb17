// Stand-in for haibin CalendarView (com.haibin.calendarview.MonthView), written for this project:
// one month as a 6 x 7 grid (with the neighbouring months' days around it). For each cell it calls
// the subclass's onDrawSelected (selected day), onDrawScheme (marked day) and onDrawText.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas

abstract class MonthView(context: Context) : BaseView(context) {

    @JvmField
    protected var mYear = 0

    @JvmField
    protected var mMonth = 0

    @JvmField
    protected var mLineCount = 6

    internal fun setMonth(year: Int, month: Int, days: List<Calendar>) {
        mYear = year
        mMonth = month
        mLineCount = days.size / 7
        setItems(days)
    }

    override fun onDraw(canvas: Canvas) {
        if (mItems.isEmpty()) return
        measureItems((calendarView?.calendarItemHeight ?: height / mLineCount))
        for ((i, item) in mItems.withIndex()) {
            val x = (i % 7) * mItemWidth
            val y = (i / 7) * mItemHeight
            val calendar = schemeOf(item)
            val hasScheme = calendar.hasScheme()
            val selected = isSelected(calendar)
            if (selected) {
                val drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme)
                if (drawScheme && hasScheme) onDrawScheme(canvas, calendar, x, y)
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y)
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected)
        }
    }

    override fun getIndex(): Calendar? {
        if (mItemWidth == 0 || mItemHeight == 0) return null
        val column = (mX / mItemWidth).toInt()
        val row = (mY / mItemHeight).toInt()
        if (column !in 0..6 || row < 0) return null
        return mItems.getOrNull(row * 7 + column)
    }

    /** Draws the selected day's background; true lets its scheme be drawn too. */
    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int)

    protected abstract fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean
    )
}
