// Stand-in for haibin CalendarView (com.haibin.calendarview.CalendarView), written for this
// project. A week-day header over a pager of months (1971-2055). Each page is the MonthView class
// named by the layout's month_view attribute (a plain one otherwise). Tracks today and the selected
// day, selects on click and on scrollTo*, draws the scheme marks of setSchemeDate, and tells its
// listeners about month changes and selections.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    private val today: Calendar = java.util.Calendar.getInstance().let {
        Calendar().apply {
            year = it.get(java.util.Calendar.YEAR)
            month = it.get(java.util.Calendar.MONTH) + 1
            day = it.get(java.util.Calendar.DAY_OF_MONTH)
            isCurrentDay = true
        }
    }

    private val monthViewClass: Class<*>? = attributeValue(attrs, "month_view")?.let {
        try {
            Class.forName(it)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    internal val calendarItemHeight: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics).toInt()

    private val schemes = HashMap<String, Calendar>()
    private var selected: Calendar? = null
    private var shownYear = today.year
    private var shownMonth = today.month
    private var monthChangeListener: OnMonthChangeListener? = null
    private var selectListener: OnCalendarSelectListener? = null
    private val pager = ViewPager(context)
    private val pages = HashMap<Int, MonthView>()

    val curYear: Int get() = today.year
    val curMonth: Int get() = today.month
    val curDay: Int get() = today.day

    /** The selected day, or null after clearSingleSelect() until a day is selected again. */
    val selectedCalendar: Calendar? get() = selected

    init {
        orientation = VERTICAL
        val header = LinearLayout(context)
        for (name in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            header.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setTextColor(Color.GRAY)
            }, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(header)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = (MAX_YEAR - MIN_YEAR + 1) * 12
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`
            override fun getItemPosition(`object`: Any) = POSITION_NONE
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = createMonthView()
                view.calendarView = this@CalendarView
                val year = MIN_YEAR + position / 12
                val month = position % 12 + 1
                view.setMonth(year, month, monthDays(year, month))
                pages[position] = view
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                pages.remove(position)
                container.removeView(`object` as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val year = MIN_YEAR + position / 12
                val month = position % 12 + 1
                if (year != shownYear || month != shownMonth) {
                    shownYear = year
                    shownMonth = month
                    monthChangeListener?.onMonthChange(year, month)
                }
            }
        })
        addView(pager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calendarItemHeight * 6))
        pager.setCurrentItem(positionOf(today.year, today.month), false)
        selected = dayOf(today.year, today.month, today.day)
    }

    private fun attributeValue(attrs: AttributeSet?, name: String): String? {
        attrs ?: return null
        for (i in 0 until attrs.attributeCount) {
            if (attrs.getAttributeName(i) == name) return attrs.getAttributeValue(i)
        }
        return null
    }

    private fun createMonthView(): MonthView {
        val custom = monthViewClass?.let {
            try {
                it.getConstructor(Context::class.java).newInstance(context) as? MonthView
            } catch (e: Exception) {
                null
            }
        }
        return custom ?: DefaultMonthView(context)
    }

    private fun positionOf(year: Int, month: Int) = (year - MIN_YEAR) * 12 + month - 1

    private fun dayOf(year: Int, month: Int, day: Int): Calendar = Calendar().apply {
        this.year = year
        this.month = month
        this.day = day
        isCurrentDay = year == today.year && month == today.month && day == today.day
    }

    /** The 42 days of a month's grid: the month itself with the neighbouring days around it. */
    private fun monthDays(year: Int, month: Int): List<Calendar> {
        val c = java.util.Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        val leading = c.get(java.util.Calendar.DAY_OF_WEEK) - 1
        c.add(java.util.Calendar.DAY_OF_MONTH, -leading)
        return List(42) {
            val day = dayOf(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH))
            day.isCurrentMonth = day.year == year && day.month == month
            day.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1
            c.add(java.util.Calendar.DAY_OF_MONTH, 1)
            day
        }
    }

    internal fun schemeOf(calendar: Calendar): Calendar? = schemes[calendar.toString()]

    private fun inRange(year: Int) = year in MIN_YEAR..MAX_YEAR

    private fun select(calendar: Calendar, isClick: Boolean) {
        if (!inRange(calendar.year)) {
            selectListener?.onCalendarOutOfRange(calendar)
            return
        }
        selected = dayOf(calendar.year, calendar.month, calendar.day)
        pager.setCurrentItem(positionOf(calendar.year, calendar.month), false)
        redraw()
        selectListener?.onCalendarSelect(selected, isClick)
    }

    internal fun selectFromView(calendar: Calendar) = select(calendar, true)

    private fun redraw() {
        // Also reached from View's constructor (through invalidate) before the fields are set.
        @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
        val shown: Map<Int, MonthView> = pages ?: return
        shown.values.forEach { it.invalidate() }
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) {
        monthChangeListener = listener
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        selectListener = listener
    }

    fun scrollToCalendar(year: Int, month: Int, day: Int) {
        select(dayOf(year, month, day), false)
    }

    fun scrollToCurrent() {
        select(today, false)
    }

    fun clearSingleSelect() {
        selected = null
        redraw()
    }

    fun setSchemeDate(schemeDates: Map<String, Calendar>?) {
        schemes.clear()
        schemeDates?.let { schemes.putAll(it) }
        redraw()
    }

    fun clearSchemeDate() {
        schemes.clear()
        redraw()
    }

    override fun invalidate() {
        super.invalidate()
        redraw()
    }

    /** The month page used when the layout names none: day numbers, a filled selected day, a dot per scheme. */
    private class DefaultMonthView(context: Context) : MonthView(context) {
        override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mItemHeight / 2.5f, mSelectedPaint)
            return true
        }

        override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint)
        }

        override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
            val paint = when {
                isSelected -> mSelectTextPaint
                calendar.isCurrentDay -> mCurDayTextPaint
                calendar.isCurrentMonth -> mCurMonthTextPaint
                else -> mOtherMonthTextPaint
            }
            canvas.drawText(calendar.day.toString(), x + mItemWidth / 2f, y + mTextBaseLine, paint)
        }
    }

    companion object {
        const val MIN_YEAR = 1971
        const val MAX_YEAR = 2055
    }
}
