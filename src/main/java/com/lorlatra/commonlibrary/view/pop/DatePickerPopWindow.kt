/*
 * A filter popup pairs two tabs (creation time or visit time) with a CalendarList range picker.
 * selectedTab records which tab is chosen. startDate and endDate copy whatever range the calendar
 * last reported, or whatever setDateRange set. The OK button passes the tab and both dates to
 * next, and the delete button clears the calendar and both dates.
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

import com.lorlatra.commonlibrary.view.calendarinterval.CalendarList
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils

/**
 * 日历筛选弹窗
 **/
class DatePickerPopWindow(context: Context, var next: (selectedTab: Int, startDate: String?, endDate: String?) -> Unit) : PopupWindow(context) {
    // 0：创建时间 1：到访时间
    var selectedTab = 0
    /**
     * Starts as an empty string but becomes null after delete, so next may receive either.
     */
    var startDate: String? = ""
    var endDate: String? = ""

    init {
        contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.clib_pop_date_picker, null)
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        isOutsideTouchable = true
        isFocusable = true
        // The creation-time tab starts selected to match selectedTab = 0.
        contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = true
        contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvCreateTime).setOnClickListener {
            contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = true
            contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = false
            selectedTab = 0
        }
        contentView.findViewById<TextView>(R.id.tvVisiteTime).setOnClickListener {
            contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = false
            contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = true
            selectedTab = 1
        }
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener {
            // dismiss runs only when Utils.isFastDoubleClick() returns true; on any other tap the
            // handler returns early.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // Each calendar selection overwrites both stored dates, including any null the calendar
        // passes.
        contentView.findViewById<CalendarList>(R.id.calendar).setOnDateSelected(object : CalendarList.OnDateSelectedListener {
            override fun onDateSelected(startDate: String?, endDate: String?) {
                this@DatePickerPopWindow.startDate = startDate
                this@DatePickerPopWindow.endDate = endDate
            }
        })
        // The stored dates are sent as they are, even when empty or null.
        contentView.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener {
            next.invoke(selectedTab, startDate, endDate)
            dismiss()
        }
        // The selected tab is kept; only the range is cleared.
        contentView.findViewById<TextView>(R.id.tvDatePickerDelete).setOnClickListener {
            contentView.findViewById<CalendarList>(R.id.calendar).clearSelectedDates()
            startDate = null
            endDate = null
        }
    }

    /**
     * Stores the range first and then shows it in the calendar. Returns this for chaining.
     */
    fun setDateRange(startDate: String?, endDate: String?): DatePickerPopWindow {
        this.startDate = startDate
        this.endDate = endDate
        contentView.findViewById<CalendarList>(R.id.calendar).setSelectedDates(startDate, endDate)
        return this
    }
}
