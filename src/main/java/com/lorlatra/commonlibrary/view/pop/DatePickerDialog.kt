/*
 * Hosts a CalendarList range picker from clib_dialog_date_picker inside a DisplayDialog and hands
 * the chosen start and end dates to onConfirm. The calendar's selection callback keeps
 * selectedStartDate and selectedEndDate current, setSelectedDates presets both fields and the
 * calendar, and the delete button clears both. Confirming submits and dismisses only when a start
 * date is present; otherwise a toast asks for a date.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lorlatra.commonlibrary.view.calendarinterval.CalendarList
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

class DatePickerDialog(context: Context, var onConfirm: (startDate: String?, endDate: String?) -> Unit) :
    DisplayDialog(context) {
    /**
     * Starts empty, so confirming before any date is picked or preset shows the toast instead of
     * calling onConfirm.
     */
    var selectedStartDate: String? = ""
    var selectedEndDate: String? = ""

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.clib_dialog_date_picker, null)

        addCustomView(view)
        view.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener { v -> onCancelClicked(v) }
        view.findViewById<CalendarList>(R.id.calendar).setOnDateSelected { startDate, endDate ->
            onDateSelected(startDate, endDate)
        }
        view.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener { v -> onConfirmClicked(view, v) }
        view.findViewById<TextView>(R.id.tvDatePickerDelete)
            .setOnClickListener { v -> onDeleteClicked(view, v) }

    }

    /**
     * 设置默认选中的时间段
     */
    fun setSelectedDates(startDate: String?, endDate: String?, mode: Int = 0): DatePickerDialog {
        this.selectedStartDate = startDate
        this.selectedEndDate = endDate
        // The fields are set even if showView or its calendar is null; only the visual
        // preselection is skipped then.
        showView?.findViewById<CalendarList>(R.id.calendar)?.setSelectedRange(startDate, endDate)

        return this
    }

    private fun onCancelClicked(v: View) {
        if (!Utils.isFastDoubleClick()) return

        dismiss()
    }

    private fun onDateSelected(startDate: String?, endDate: String?) {
        selectedStartDate = startDate
        selectedEndDate = endDate
    }

    private fun onConfirmClicked(view: View, v: View) {
        // Only the start date is checked; a range with a null or empty end date still reaches
        // onConfirm.
        if (selectedStartDate.isNullOrEmpty()) {
            Toast.makeText(view.context, "请选择时间", Toast.LENGTH_SHORT).show()

        } else {
            onConfirm(selectedStartDate, selectedEndDate)
            dismiss()
        }
    }

    private fun onDeleteClicked(view: View, v: View) {
        view.findViewById<CalendarList>(R.id.calendar).clearSelection()
        selectedStartDate = null
        selectedEndDate = null
    }

}
