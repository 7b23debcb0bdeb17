/*
 * A bottom-anchored picker that builds a date, or a date and time, from five wheel views and
 * passes the formatted string to a callback on submit. Both constructors seed the fields with the
 * current time. Settings such as setDateRange, dateOnly and showDivider must be made before the
 * dialog is created, because onCreate applies them to the wheels. Each wheel's selection listener
 * writes back into the year-to-minute fields. In range mode (mode 2), year and month changes
 * cascade through updateMonthRange and updateDayRange to narrow the lower wheels.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.utils.DialogHelper
import com.lorlatra.commonlibrary.view.wheelview.DayWheelView
import com.lorlatra.commonlibrary.view.wheelview.HourWheelView
import com.lorlatra.commonlibrary.view.wheelview.MinuteWheelView
import com.lorlatra.commonlibrary.view.wheelview.MonthWheelView
import com.lorlatra.commonlibrary.view.wheelview.YearWheelView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog
import java.util.Calendar

class DateDialogView : DisplayDialog, View.OnClickListener {

    private lateinit var callback: (String) -> Unit

    var prevYear = 0
    var prevMonth = 0
    var prevDay = 0
    /**
     * This is the bound checked on submit. A value of zero or less, which the first constructor
     * leaves in place, turns the check off; null would throw at the !! dereference.
     */
    var timeStamp: Long? = 0
    /**
     * Both constructors overwrite these with the current date and time.
     */
    var year = 2020
    var month = 8
    var day = 1
    var hour = 10
    var minute = 30

    var startMonth: Int = 8
    /**
     * setDateRange fills these bounds, using 1-based months. They are read only in mode 2.
     */
    var maxYear: Int = 0
    var minYear: Int = 0
    var maxMonth: Int = 0
    var minMonth: Int = 0
    var maxDay: Int = 0
    var minDay: Int = 0
    /**
     * This is read in initListeners during onCreate, so later changes do not reach the wheels.
     */
    var showDivider = true
    /**
     * When true, the submitted string omits hour and minute, and onCreate hides those two wheels.
     */
    var dateOnly = false
    // 2 = selection limited to the range given by setDateRange
    var mode = 0

    private var dateText = ""
    private lateinit var context: Context

    constructor(mContext: Context, date: String, callback: (String) -> Unit) : super(
        mContext,
        R.style.AlertDialogStyle_Animation
    ) {
        val customView = layoutInflater.inflate(R.layout.clib_dialog_date, null)
        addCustomView(customView)
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so January (0) becomes 1 to match the month wheel.
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        window?.setGravity(Gravity.BOTTOM)
        context = mContext
        this.callback = callback
        dateText = date
    }

    constructor(
        mContext: Context,
        date: String,
        status: Int,
        time: Long,
        callback: (String) -> Unit
    ) : super(
        mContext,
        R.style.AlertDialogStyle_Animation
    ) {
        val customView = layoutInflater.inflate(R.layout.clib_dialog_date, null)
        addCustomView(customView)
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        window?.setGravity(Gravity.BOTTOM)
        context = mContext
        this.callback = callback
        dateText = date
        timeStamp = time
        // Any mode other than 0 makes the submit check reject times after timeStamp instead of
        // before it. A later setDateRange call forces this to 2.
        mode = status
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tvDateClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDateSubmit).setOnClickListener(this)
        findViewById<View>(R.id.view_empty).setOnClickListener { dismissDialog() }
        // Each listener copies the chosen value into a field. The !! means a null selection
        // throws.
        findViewById<YearWheelView>(R.id.wvYear).setOnItemSelectedListener { _, obj, _ ->
            onYearSelected(obj!!)
        }
        findViewById<MonthWheelView>(R.id.wvMonth).setOnItemSelectedListener { _, obj, _ ->
            onMonthSelected(obj!!)
        }
        findViewById<DayWheelView>(R.id.wvDay).setOnItemSelectedListener { _, obj, _ ->
            onDaySelected(obj!!)
        }
        findViewById<HourWheelView>(R.id.wvHour).setOnItemSelectedListener { _, obj, _ ->
            onHourSelected(obj!!)
        }
        findViewById<MinuteWheelView>(R.id.wvMinute).setOnItemSelectedListener { _, obj, _ ->
            onMinuteSelected(obj!!)
        }
        findViewById<YearWheelView>(R.id.wvYear).setShowDivider(showDivider)
        findViewById<MonthWheelView>(R.id.wvMonth).setShowDivider(showDivider)
        findViewById<DayWheelView>(R.id.wvDay).setShowDivider(showDivider)
        findViewById<HourWheelView>(R.id.wvHour).setShowDivider(showDivider)
        findViewById<MinuteWheelView>(R.id.wvMinute).setShowDivider(showDivider)
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun onYearSelected(obj: Int) {
        year = obj
        // In range mode the allowed months depend on the year, so the month range is rebuilt, and
        // that also rebuilds the day range. Otherwise the day wheel is only given the new year.
        if (mode == 2) {
            updateMonthRange()
        } else {
            findViewById<DayWheelView>(R.id.wvDay).setYear(year)
        }
    }

    private fun onMonthSelected(obj: Int) {
        month = obj
        // In range mode the day bounds depend on both the selected year and month, so they are
        // recomputed. Otherwise the day wheel receives only the month.
        if (mode == 2) {
            updateDayRange()
        } else {
            findViewById<DayWheelView>(R.id.wvDay).setMonth(month)
        }
    }

    private fun onDaySelected(obj: Int) {
        day = obj
    }

    private fun onHourSelected(obj: Int) {
        hour = obj
    }

    private fun onMinuteSelected(obj: Int) {
        minute = obj
    }

    override fun onBackPressed() {
        super.onBackPressed()
        DialogHelper.dismissDialog()
    }

    override fun onClick(v: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.tvDateClose -> dismiss()
            R.id.tvDateSubmit -> {
                if (callback != null) {

                    // Builds year-month-day, plus a space and hour:minute unless dateOnly. Each
                    // number after the year is passed through StringUtls.getTimeDisplay.
                    val time = if (dateOnly) {
                        "$year-${StringUtls.getTimeDisplay(month)}-${StringUtls.getTimeDisplay(day)}"
                    } else {
                        "$year-${StringUtls.getTimeDisplay(month)}-${StringUtls.getTimeDisplay(day)} ${
                            StringUtls.getTimeDisplay(
                                hour
                            )
                        }:${StringUtls.getTimeDisplay(minute)}"
                    }
                    // In mode 0, seconds of 59 are appended before parsing, so a pick in the same
                    // minute as timeStamp is compared at that minute's last second. A failed check
                    // shows a toast and returns, which leaves the dialog open and skips the
                    // callback.
                    if (mode == 0) {
                        if (timeStamp!! > 0 && DateUtils.date2TimeStamp(
                                "$time:59",
                                "yyyy-MM-dd HH:mm:ss"
                            ) < timeStamp!!
                        ) {
                            Utils.ToastMessage(getContext(), "选择时间不可小于当前时间", null)
                            return
                        }
                    } else {
                        if (timeStamp!! > 0 && DateUtils.date2TimeStamp(
                                "$time:00",
                                "yyyy-MM-dd HH:mm:ss"
                            ) > timeStamp!!
                        ) {
                            Utils.ToastMessage(getContext(), "选择时间不可大于当前时间", null)
                            return
                        }
                    }
                    callback(time)
                }
                // This is reached only after the callback has run. The rejection paths above
                // return first and keep the dialog open.
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<HourWheelView>(R.id.wvHour).setHourRange(0, 23)
        findViewById<MinuteWheelView>(R.id.wvMinute).setHourRange(0, 59)
        findViewById<YearWheelView>(R.id.wvYear).setIntegerNeedFormat("%d年")
        findViewById<MonthWheelView>(R.id.wvMonth).setIntegerNeedFormat("%d月")
        findViewById<DayWheelView>(R.id.wvDay).setIntegerNeedFormat("%d日")
        findViewById<HourWheelView>(R.id.wvHour).setIntegerNeedFormat("%d时")
        findViewById<MinuteWheelView>(R.id.wvMinute).setIntegerNeedFormat("%d分")
        // Range mode applies the bounds to the wheels, then reads the year and month back from
        // them, so the fields follow whatever selection the ranges leave.
        if (mode == 2) {
            updateYearRange()
            year = findViewById<YearWheelView>(R.id.wvYear).selectedYear
            month = findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth
        } else {
            // Outside range mode, the day wheel is given the seeded year and month before its day
            // is selected.
            findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
            findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
            findViewById<DayWheelView>(R.id.wvDay).setYear(year)
            findViewById<DayWheelView>(R.id.wvDay).setMonth(month)
        }
        findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        // Range mode reads the day back from the wheel in the same way.
        if (mode == 2) day = findViewById<DayWheelView>(R.id.wvDay).selectedDay
        findViewById<HourWheelView>(R.id.wvHour).setSelectedHour(hour)
        findViewById<MinuteWheelView>(R.id.wvMinute).setSelectedMinute(minute)
        // Listeners are attached only after the initial selections have been set.
        initListeners()
        if (dateOnly) {
            findViewById<HourWheelView>(R.id.wvHour).visibility = View.GONE
            findViewById<MinuteWheelView>(R.id.wvMinute).visibility = View.GONE
        }
    }


    fun setDialogTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    /**
     * Starts the range cascade: it applies the year bounds, then calls updateMonthRange, which in
     * turn calls updateDayRange.
     */
    fun updateYearRange() {
        findViewById<YearWheelView>(R.id.wvYear).setYearRange(minYear, maxYear)
        updateMonthRange()
    }

    fun updateMonthRange() {

        // Example with bounds 2023-03-15 to 2024-02-10: selecting 2024 allows months 1 to 2, 2023
        // allows months 3 to 12, and any year in between allows 1 to 12. When both bounds share a
        // year, only minMonth to maxMonth is allowed.
        if (maxYear == minYear) {
            findViewById<MonthWheelView>(R.id.wvMonth).setMonthRange(minMonth, maxMonth)
        } else if (findViewById<YearWheelView>(R.id.wvYear).selectedYear == maxYear) {
            findViewById<MonthWheelView>(R.id.wvMonth).setMonthRange(1, maxMonth)
        } else if (findViewById<YearWheelView>(R.id.wvYear).selectedYear == minYear) {
            findViewById<MonthWheelView>(R.id.wvMonth).setMonthRange(minMonth, 12)
        } else {
            findViewById<MonthWheelView>(R.id.wvMonth).setMonthRange(1, 12)
        }
        updateDayRange()

    }

    fun updateDayRange() {

        // Reads the selected year and month from the wheels, not from the fields. With the example
        // bounds, February 2024 is cut at day 10 and March 2023 starts at day 15. Other months go
        // through setYearAndMonth without bounds.
        if (maxMonth == minMonth && maxYear == minYear) {
            findViewById<DayWheelView>(R.id.wvDay).setDayRange(findViewById<YearWheelView>(R.id.wvYear).selectedYear, findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth, minDay, maxDay)
        } else if (findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth == maxMonth && maxYear == findViewById<YearWheelView>(R.id.wvYear).selectedYear) {
            findViewById<DayWheelView>(R.id.wvDay).setDayRange(findViewById<YearWheelView>(R.id.wvYear).selectedYear, findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth, 1, maxDay)
        } else if (findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth == minMonth && minYear == findViewById<YearWheelView>(R.id.wvYear).selectedYear) {
            findViewById<DayWheelView>(R.id.wvDay).setDayRange(findViewById<YearWheelView>(R.id.wvYear).selectedYear, findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth, minDay, 32)
        } else {
            findViewById<DayWheelView>(R.id.wvDay).setYearAndMonth(findViewById<YearWheelView>(R.id.wvYear).selectedYear, findViewById<MonthWheelView>(R.id.wvMonth).selectedMonth)
        }

    }

    /**
     * Stores both bounds with 1-based months and switches to mode 2. It must be called before the
     * dialog is created, since onCreate is where updateYearRange applies the bounds.
     */
    fun setDateRange(minCalendar: Calendar, maxCalendar: Calendar) {
        maxYear = maxCalendar[Calendar.YEAR]
        maxMonth = maxCalendar[Calendar.MONTH] + 1
        maxDay = maxCalendar[Calendar.DAY_OF_MONTH]
        minYear = minCalendar[Calendar.YEAR]
        minMonth = minCalendar[Calendar.MONTH] + 1
        minDay = minCalendar[Calendar.DAY_OF_MONTH]
        LogUtil.w("123", " max = $maxYear $maxMonth $maxDay")
        LogUtil.w("123", " min = $minYear $minMonth $minDay")
        mode = 2
    }
}
