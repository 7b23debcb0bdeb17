// Stand-in for haibin CalendarView (com.haibin.calendarview.WeekView), written for this project:
// one week as a single row of 7 cells, drawn through the subclass's onDrawSelected, onDrawScheme
// and onDrawText.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas

abstract class WeekView(context: Context) : BaseView(context) {

    internal fun setWeek(days: List<Calendar>) {
        setItems(days)
    }

    override fun onDraw(canvas: Canvas) {
        if (mItems.isEmpty()) return
        measureItems(height)
        for ((i, item) in mItems.withIndex()) {
            val x = i * mItemWidth
            val calendar = schemeOf(item)
            val hasScheme = calendar.hasScheme()
            val selected = isSelected(calendar)
            if (selected) {
                val drawScheme = onDrawSelected(canvas, calendar, x, hasScheme)
                if (drawScheme && hasScheme) onDrawScheme(canvas, calendar, x)
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x)
            }
            onDrawText(canvas, calendar, x, hasScheme, selected)
        }
    }

    override fun getIndex(): Calendar? {
        if (mItemWidth == 0) return null
        val column = (mX / mItemWidth).toInt()
        return if (column in 0..6) mItems.getOrNull(column) else null
    }

    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean): Boolean

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int)

    protected abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean)
}
