// Stand-in for haibin CalendarView (com.haibin.calendarview.BaseView), written for this project.
// The common part of MonthView and WeekView: the days shown, the paints and cell sizes that
// subclasses draw with (protected fields, as the library's Java subclasses use them), and the
// click that selects the touched day.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

abstract class BaseView(context: Context) : View(context), View.OnClickListener {

    internal var calendarView: CalendarView? = null

    @JvmField
    protected var mItems: MutableList<Calendar> = ArrayList()

    @JvmField
    protected var mItemWidth = 0

    @JvmField
    protected var mItemHeight = 0

    @JvmField
    protected var mTextBaseLine = 0f

    @JvmField
    protected val mCurMonthTextPaint = Paint()

    @JvmField
    protected val mOtherMonthTextPaint = Paint()

    @JvmField
    protected val mCurDayTextPaint = Paint()

    @JvmField
    protected val mSelectTextPaint = Paint()

    @JvmField
    protected val mSelectedPaint = Paint()

    @JvmField
    protected val mSchemePaint = Paint()

    @JvmField
    protected val mSchemeTextPaint = Paint()

    @JvmField
    protected var mX = 0f

    @JvmField
    protected var mY = 0f

    init {
        val textSize = 14 * resources.displayMetrics.scaledDensity
        for (p in listOf(mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint, mSchemeTextPaint)) {
            p.isAntiAlias = true
            p.textAlign = Paint.Align.CENTER
            p.textSize = textSize
        }
        mCurMonthTextPaint.color = Color.BLACK
        mOtherMonthTextPaint.color = Color.LTGRAY
        mCurDayTextPaint.color = Color.RED
        mSelectTextPaint.color = Color.WHITE
        mSchemeTextPaint.color = Color.WHITE
        mSelectedPaint.isAntiAlias = true
        mSelectedPaint.style = Paint.Style.FILL
        mSelectedPaint.color = Color.BLUE
        mSchemePaint.isAntiAlias = true
        mSchemePaint.style = Paint.Style.FILL
        mSchemePaint.color = Color.RED
        setOnClickListener(this)
    }

    internal fun setItems(items: List<Calendar>) {
        mItems = ArrayList(items)
        invalidate()
    }

    /** Sizes each cell from the view's width and the calendar's row height. */
    protected fun measureItems(rowHeight: Int) {
        mItemWidth = width / 7
        mItemHeight = rowHeight
        val metrics = mCurMonthTextPaint.fontMetrics
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2
    }

    protected fun isSelected(calendar: Calendar): Boolean = calendarView?.selectedCalendar == calendar

    protected fun schemeOf(calendar: Calendar): Calendar {
        val scheme = calendarView?.schemeOf(calendar)
        calendar.scheme = scheme?.scheme
        calendar.schemeColor = scheme?.schemeColor ?: 0
        return calendar
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) return false
        if (event.action == MotionEvent.ACTION_DOWN) {
            mX = event.x
            mY = event.y
        }
        return super.onTouchEvent(event)
    }

    /** The day under the last touch, or null outside the cells. */
    protected abstract fun getIndex(): Calendar?

    override fun onClick(v: View?) {
        val calendar = getIndex() ?: return
        calendarView?.selectFromView(calendar)
    }
}
