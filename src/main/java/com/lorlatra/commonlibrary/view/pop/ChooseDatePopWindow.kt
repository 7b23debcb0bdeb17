/*
 * A popup for picking a start and an end date with three wheels for year, month and day. The year,
 * month and day fields hold the wheels' current values, and displayDate joins them into the text
 * shown in the two labels. Tapping a label marks it as the one being edited and moves the wheels
 * to its date. Each wheel change then runs validateDates, which writes the new date into the
 * marked label, or shows a toast and moves the wheels back when the range order would break. Sure
 * passes both label texts to next and dismisses the popup.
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

class ChooseDatePopWindow(context: Context, var next: (startDate: String, endDate: String) -> Unit) :
    PopupWindow(context) {
    // 年份
    var year = 2020

    // 月份
    var month = 12

    // 当天
    var day = 9

    /**
     * Both labels start with today's date. The listeners are attached last, so the wheels already
     * hold today's date before any wheel callback can run validateDates.
     */
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.clib_pop_choose_date, null)
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        isOutsideTouchable = true
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val c = Calendar.getInstance()
        year = c.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 value that the month wheel and
        // displayDate use. For example, March gives 2 + 1 = 3.
        month = c.get(Calendar.MONTH) + 1
        day = c.get(Calendar.DAY_OF_MONTH)
        contentView.findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
        contentView.findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
        contentView.findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        contentView.findViewById<TextView>(R.id.tvStartDate).text = displayDate
        contentView.findViewById<TextView>(R.id.tvEndDate).text = displayDate
        initListeners()
    }

    /**
     * The labels are replaced only when both strings are non-empty, so a half-filled range keeps
     * the current text. The start label is marked selected either way, so the first wheel change
     * edits the start date. Returns this for chaining.
     */
    fun setDateRange(startDate: String, endDate: String): ChooseDatePopWindow {
        if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
            contentView.findViewById<TextView>(R.id.tvStartDate).text = startDate
            contentView.findViewById<TextView>(R.id.tvEndDate).text = endDate
        }
        contentView.findViewById<TextView>(R.id.tvStartDate).isSelected = true
        return this
    }

    /**
     * Moves the wheels back to today and empties both labels. Which label is selected is left as
     * it is. If Sure is tapped right after this, next receives two empty strings.
     */
    fun resetDates() {
        val c = Calendar.getInstance()
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH) + 1
        day = c.get(Calendar.DAY_OF_MONTH)
        contentView.findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
        contentView.findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
        contentView.findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        contentView.findViewById<TextView>(R.id.tvStartDate).text = ""
        contentView.findViewById<TextView>(R.id.tvEndDate).text = ""
    }

    /**
     * The two date labels act as a pair. clearSelection runs before one label is marked, so at
     * most one of them is selected when validateDates reads the flags.
     */
    fun initListeners() {
        contentView.findViewById<TextView>(R.id.tvStartDate).setOnClickListener {
            clearSelection()
            contentView.findViewById<TextView>(R.id.tvStartDate).isSelected = true
            setSelectedDate(contentView.findViewById<TextView>(R.id.tvStartDate).text.toString())
        }
        contentView.findViewById<TextView>(R.id.tvEndDate).setOnClickListener {
            clearSelection()
            contentView.findViewById<TextView>(R.id.tvEndDate).isSelected = true
            LogUtil.e("BBB", "enddate" + contentView.findViewById<TextView>(R.id.tvEndDate).text.toString())
            setSelectedDate(contentView.findViewById<TextView>(R.id.tvEndDate).text.toString())
        }
        contentView.findViewById<TextView>(R.id.tvClear).setOnClickListener {
            resetDates()
        }
        contentView.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            val startDate = contentView.findViewById<TextView>(R.id.tvStartDate).text.toString()
            val endDate = contentView.findViewById<TextView>(R.id.tvEndDate).text.toString()
            next.invoke(startDate, endDate)
            dismiss()
        }
        contentView.findViewById<View>(R.id.vPopWindowCancel).setOnClickListener {
            dismiss()
        }
        // item is assumed non-null here, and the same holds in the month and day listeners below.
        // Every wheel change updates its field and then checks the range again.
        contentView.findViewById<YearWheelView>(R.id.wvYear).setOnItemSelectedListener { view, item, position ->
            year = item!!
            validateDates()
        }
        contentView.findViewById<MonthWheelView>(R.id.wvMonth).setOnItemSelectedListener { view, item, position ->
            month = item!!
            validateDates()
        }
        contentView.findViewById<DayWheelView>(R.id.wvDay).setOnItemSelectedListener { view, item, position ->
            day = item!!
            validateDates()
        }
    }

    /**
     * An empty string is ignored, and the wheels keep their values. Otherwise the text is parsed
     * as yyyy-MM-dd, and each part is read back through %tY/%tm/%td. For example, "2021-03-07"
     * gives year 2021, month "03" → 3 and day "07" → 7.
     */
    fun setSelectedDate(dateStr: String) {
        if (dateStr.isNotEmpty()) {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val cur = sdf.parse(dateStr)
            year = StringUtls.stringToInt(String.format("%tY", cur))
            month = StringUtls.stringToInt(String.format("%tm", cur))
            day = StringUtls.stringToInt(String.format("%td", cur))
            contentView.findViewById<YearWheelView>(R.id.wvYear).setSelectedYear(year)
            contentView.findViewById<MonthWheelView>(R.id.wvMonth).setSelectedMonth(month)
            contentView.findViewById<DayWheelView>(R.id.wvDay).setSelectedDay(day)
        }
    }

    /**
     * Only the selected label is checked and updated. If neither label is selected, a wheel change
     * changes only the fields. When the check fails, the wheels are moved to the other label's
     * date, so the selected label keeps its old text.
     */
    fun validateDates() {
        if (contentView.findViewById<TextView>(R.id.tvStartDate).isSelected) {//开始时间
            // The wheel date is compared against the end label's text, in the case the toast
            // describes as the start being later than the end.
            if (DateUtils.isDateBigger(displayDate, contentView.findViewById<TextView>(R.id.tvEndDate).text.toString())) {
                Utils.ToastMessage(contentView.context, "开始日期不能大于结束日期，请重新选择开始日期", null)
                setSelectedDate(contentView.findViewById<TextView>(R.id.tvEndDate).text.toString())
            } else {
                contentView.findViewById<TextView>(R.id.tvStartDate).text = displayDate
            }
        } else if (contentView.findViewById<TextView>(R.id.tvEndDate).isSelected) {//结束时间
            val startDate = contentView.findViewById<TextView>(R.id.tvStartDate).text.toString()
            // The stored start text is compared against the wheel date, in the case the toast
            // describes as the end being earlier than the start.
            if (DateUtils.isDateBigger(startDate, displayDate)) {
                Utils.ToastMessage(contentView.context, "结束日期不能小于开始日期，请重新选择结束日期", null)
                setSelectedDate(contentView.findViewById<TextView>(R.id.tvStartDate).text.toString())
            } else {
                contentView.findViewById<TextView>(R.id.tvEndDate).text = displayDate
            }
        }
    }

    /**
     * Worked out from the three fields on every read, so it always matches the last wheel or
     * setSelectedDate update.
     */
    val displayDate: String
        get() = year.toString() + "-" + StringUtls.getTimeDisplay(month) + "-" + StringUtls.getTimeDisplay(day)

    fun clearSelection() {
        contentView.findViewById<TextView>(R.id.tvStartDate).isSelected = false
        contentView.findViewById<TextView>(R.id.tvEndDate).isSelected = false
    }
}
