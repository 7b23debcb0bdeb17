/*
 * Shows a year/month/day wheel picker with start and end labels and returns the chosen range as
 * two strings. The year, month and day fields hold the wheel state. The wheel callbacks update
 * them, and validateRange then writes the formatted date into whichever label is selected, or
 * moves the wheels back to the other label's date when the order check fails. Tapping a label
 * selects it and moves the wheels to its text through parseAndSelect. The confirm button hands
 * both label texts to onSelected and dismisses, and callers may set an existing range with
 * setDateRange after construction.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.view.wheelview.DayWheelView
import com.lorlatra.commonlibrary.view.wheelview.MonthWheelView
import com.lorlatra.commonlibrary.view.wheelview.YearWheelView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Description:日期区间选择器
 */
class DateSelectorPopWindow(context: Context, var onSelected: (String, String) -> Unit) :
    PopupWindow(context) {

    /**
     * Working wheel values, with month counted from 1; these starting values are replaced by the
     * current date in init.
     */
    var year = 2020
    var month = 12
    var day = 9

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.clib_pop_choose_date, null);
        contentView = rootView

        this.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        isOutsideTouchable = true
        isFocusable = true

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = if (Build.VERSION.SDK_INT >= 24) { //填兼容后的高度参数
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Calendar.MONTH counts from zero, so January reads 0 and is stored as 1 to match the
        // month wheel; both labels then start with today's date.
        with(Calendar.getInstance()) {
            year = get(Calendar.YEAR)
            month = get(Calendar.MONTH) + 1
            day = get(Calendar.DAY_OF_MONTH)

            contentView.findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
            contentView.findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
            contentView.findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        }
        contentView.findViewById<TextView>(R.id.tvStartDate).text = getDateString()
        contentView.findViewById<TextView>(R.id.tvEndDate).text = getDateString()

        bindListeners()
    }

    /**
     * A pair is written only when both strings are non-empty, so an empty one keeps the current
     * labels; either way the start label becomes the selected one, so the first wheel change
     * updates the start date, and the two dates are not checked against each other here.
     */
    fun setDateRange(startDate: String, endDate: String): DateSelectorPopWindow {
        if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
            contentView.findViewById<TextView>(R.id.tvStartDate).text = startDate
            contentView.findViewById<TextView>(R.id.tvEndDate).text = endDate
        }
        contentView.findViewById<TextView>(R.id.tvStartDate).isSelected = true
        return this
    }

    /**
     * The labels keep their selected state, so the next wheel change fills in the selected label
     * again while the other stays empty.
     */
    fun resetToToday() {
        //三个时间轮重置为今日日期，并清空起止日期
        with(Calendar.getInstance()) {
            year = get(Calendar.YEAR)
            month = get(Calendar.MONTH) + 1
            day = get(Calendar.DAY_OF_MONTH)

            contentView.findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
            contentView.findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
            contentView.findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        }
        contentView.findViewById<TextView>(R.id.tvStartDate).text = ""
        contentView.findViewById<TextView>(R.id.tvEndDate).text = ""
    }

    /**
     * Runs after every wheel change: with the start label selected it compares the wheel date
     * against the end label text, with the end label selected it compares the start text against
     * the wheel date; when DateUtils.isDateBigger returns true a toast is shown and the wheels
     * move to the other label's date, otherwise the selected label takes the wheel date, and with
     * neither label selected nothing happens.
     */
    fun validateRange() {
        if (contentView.findViewById<TextView>(R.id.tvStartDate).isSelected) {
            if (DateUtils.isDateBigger(
                    getDateString(),
                    contentView.findViewById<TextView>(R.id.tvEndDate).text.toString()
                )
            ) {
                Utils.ToastMessage(contentView.context, "开始日期不能大于结束日期，请重新选择开始日期", null)
                // If the end label is empty, parseAndSelect does nothing and the wheels stay where
                // they are.
                parseAndSelect(contentView.findViewById<TextView>(R.id.tvEndDate).text.toString())
            } else {
                contentView.findViewById<TextView>(R.id.tvStartDate).text = getDateString()
            }
        } else if (contentView.findViewById<TextView>(R.id.tvEndDate).isSelected) {
            if (DateUtils.isDateBigger(
                    contentView.findViewById<TextView>(R.id.tvStartDate).text.toString(),
                    getDateString()
                )
            ) {
                Utils.ToastMessage(contentView.context, "结束日期不能小于开始日期，请重新选择结束日期", null)
                parseAndSelect(contentView.findViewById<TextView>(R.id.tvStartDate).text.toString())
            } else {
                contentView.findViewById<TextView>(R.id.tvEndDate).text = getDateString()
            }
        }
    }


    /**
     * Built from the fields rather than read from the wheels, so it is current only once the
     * callbacks have copied the wheel values.
     */
    fun getDateString() =
        "$year-${StringUtls.getTimeDisplay(month)}-${StringUtls.getTimeDisplay(day)}"

    //选中时间段清除
    fun clearSelection() {
        contentView.findViewById<TextView>(R.id.tvStartDate).isSelected = false
        contentView.findViewById<TextView>(R.id.tvEndDate).isSelected = false
    }


    /**
     * Called once from init; a second call would replace the click listeners on these views.
     */
    fun bindListeners() {
        contentView.findViewById<TextView>(R.id.tvStartDate).setOnClickListener {
            // Clearing both first keeps at most one label selected, which validateRange relies on
            // to choose the label to write.
            clearSelection()
            contentView.findViewById<TextView>(R.id.tvStartDate).isSelected = true
            parseAndSelect(contentView.findViewById<TextView>(R.id.tvStartDate).text.toString())
        }

        contentView.findViewById<TextView>(R.id.tvEndDate).setOnClickListener {
            clearSelection()
            contentView.findViewById<TextView>(R.id.tvEndDate).isSelected = true

            LogUtil.e("BBB", "enddate${contentView.findViewById<TextView>(R.id.tvEndDate).text}")

            parseAndSelect(contentView.findViewById<TextView>(R.id.tvEndDate).text.toString())
        }

        contentView.findViewById<TextView>(R.id.tvClear).setOnClickListener {
            resetToToday()
        }

        contentView.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Either text may be empty after the clear button has reset the labels.
            onSelected(
                contentView.findViewById<TextView>(R.id.tvStartDate).text.toString(),
                contentView.findViewById<TextView>(R.id.tvEndDate).text.toString()
            )
            dismiss()
        }
        contentView.findViewById<View>(R.id.vPopWindowCancel).setOnClickListener {
            dismiss()
        }

        // The value passed to the callback must be non-null; a null one throws here. A new year or
        // month is passed on to the day wheel, which moves a day past the month's end to its last
        // day, and the day is read back from it.
        contentView.findViewById<YearWheelView>(R.id.wvYear)
            .setOnItemSelectedListener { wheelView, o, i -> //选中回调
                year = o!!
                contentView.findViewById<DayWheelView>(R.id.wvDay).setYear(year)
                day = contentView.findViewById<DayWheelView>(R.id.wvDay).selectedDay
                validateRange()
            }
        // Like the year wheel, the day is read back after the new month is passed on to the day
        // wheel.
        contentView.findViewById<MonthWheelView>(R.id.wvMonth)
            .setOnItemSelectedListener { wheelView, o, i -> //选中回调
                month = o!!
                contentView.findViewById<DayWheelView>(R.id.wvDay).setMonth(month)
                day = contentView.findViewById<DayWheelView>(R.id.wvDay).selectedDay
                validateRange()
            }
        // Only the day changes here, so the wheel's value is taken directly.
        contentView.findViewById<DayWheelView>(R.id.wvDay)
            .setOnItemSelectedListener { wheelView, o, i -> //选中回调
                day = o!!
                validateRange()
            }
    }

    /**
     * Moves all three wheels to a yyyy-MM-dd string and copies its parts into the fields; an empty
     * string leaves everything unchanged, and text that doesn't parse throws ParseException, which
     * is not caught here.
     */
    fun parseAndSelect(dateStr: String) {
        if (dateStr.isNotEmpty()) {
            val mDate = SimpleDateFormat("yyyy-MM-dd").parse(dateStr)
            // %tY gives the four-digit year and %tm and %td the two-digit month and day, which
            // StringUtls.stringToInt turns into numbers.
            year = StringUtls.stringToInt(String.format("%tY", mDate))
            month = StringUtls.stringToInt(String.format("%tm", mDate))
            day = StringUtls.stringToInt(String.format("%td", mDate))
            contentView.findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
            contentView.findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
            // The day wheel gets the year and month before the day, so the day is selected within
            // that month.
            contentView.findViewById<DayWheelView>(R.id.wvDay).setYearAndMonth(year, month)
            contentView.findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        }
    }
}
