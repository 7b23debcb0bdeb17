/*
 * A full-width PopupWindow with a CalendarList range picker and up to three date-type tabs,
 * reporting the tab index and the chosen range through onSubmit. Each tab click marks only its own
 * TextView selected and records 0, 1 or 2 in selectedTab, which confirm passes as submitType. The
 * calendar callback, setDateRange and the delete button all write startDate and endDate, and
 * confirm submits whatever they hold, null or empty included, before dismissing. The remaining
 * public methods only change tab visibility, titles and the help icon, looking views up in
 * contentView each time.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.view.calendarinterval.CalendarList
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class DatePickerPopup(context: Context, var onSubmit: (submitType: Int, startDate: String?, endDate: String?) -> Unit) :
    PopupWindow(context) {
    var startDate: String? = ""
    var endDate: String? = ""
    /**
     * Index of the date-type tab: 0 for tvCreateTime, 1 for tvVisiteTime, 2 for tvFollowTime; init
     * selects the first, matching this default.
     */
    var selectedTab = 0
    var displayMode = 0

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.clib_pop_date_picker, null)

        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R.color.transparent_50
                )
            )
        )
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // Wraps content on Android N and later and fills the screen height on earlier versions.
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            LinearLayout.LayoutParams.MATCH_PARENT
        }
        isOutsideTouchable = true
        isFocusable = true
        // These three selections mirror selectedTab = 0 so the highlighted tab and the submitted
        // type agree from the start.
        contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = true
        contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvFollowTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvCreateTime).setOnClickListener { v -> onCreateTabClicked(v) }
        contentView.findViewById<TextView>(R.id.tvVisiteTime).setOnClickListener { v -> onVisitTabClicked(v) }
        contentView.findViewById<TextView>(R.id.tvFollowTime).setOnClickListener { v -> onFollowTabClicked(v) }
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener { v -> onCancelClicked(v) }
        contentView.findViewById<CalendarList>(R.id.calendar).setOnDateSelected { startDate, endDate ->
            onDateSelected(startDate, endDate)
        }
        contentView.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener { v -> onConfirmClicked(v) }
        contentView.findViewById<TextView>(R.id.tvDatePickerDelete).setOnClickListener { v -> onDeleteClicked(v) }
        contentView.findViewById<RelativeLayout>(R.id.rlQuestionMark).setOnClickListener { v -> onHelpClicked(context, v) }
    }

    /**
     * @param mode 0:显示日期类型选择（默认） 1:隐藏日期类型选择
     */
    fun setDateRange(startDate: String?, endDate: String?, mode: Int = 0): DatePickerPopup {
        this.startDate = startDate
        this.endDate = endDate
        contentView.findViewById<CalendarList>(R.id.calendar).setSelectedRange(startDate, endDate)

        // Any mode other than 0 or 1 leaves llDateChose visibility as it was; for example mode 2
        // keeps whatever a previous call set.
        when (mode) {
            0 -> contentView.findViewById<LinearLayout>(R.id.llDateChose).visibility = View.VISIBLE
            1 -> contentView.findViewById<LinearLayout>(R.id.llDateChose).visibility = View.GONE
        }
        return this
    }

    /**
     * Leaves only the create-time tab visible and relabels it, without resetting selectedTab, so a
     * tab chosen earlier still decides submitType.
     */
    fun showPoolDateMode() {
        contentView.findViewById<LinearLayout>(R.id.llDateChose).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvVisiteTime).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tvFollowTime).visibility = View.GONE
        contentView.findViewById<LinearLayout>(R.id.llDateChose).performClick()

        contentView.findViewById<TextView>(R.id.tvCreateTime).text = "进池日期"
    }

    /**
     * Same tab hiding as showPoolDateMode but keeps the current create-time label.
     */
    fun showDateChoseMode() {
        contentView.findViewById<LinearLayout>(R.id.llDateChose).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvVisiteTime).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tvFollowTime).visibility = View.GONE
        contentView.findViewById<LinearLayout>(R.id.llDateChose).performClick()
    }

    fun setCreateTimeTitle(timeTitle: String) {
        // An empty title is ignored entirely, including the visit-tab hiding below; a non-empty
        // one renames the first tab and hides the second.
        if (StringUtls.isNotEmpty(timeTitle)) {
            contentView.findViewById<TextView>(R.id.tvCreateTime).text = timeTitle
            contentView.findViewById<TextView>(R.id.tvVisiteTime).visibility = View.GONE
        }
    }

    fun setVisitTimeTitle(timeTitle: String, showQuestionMark: Boolean) {
        // Also makes the visit tab visible again, undoing setCreateTimeTitle or the show methods;
        // the help icon follows showQuestionMark.
        contentView.findViewById<TextView>(R.id.tvVisiteTime).text = StringUtls.getFitString(timeTitle)
        contentView.findViewById<TextView>(R.id.tvVisiteTime).visibility = View.VISIBLE
        if (showQuestionMark) {
            contentView.findViewById<RelativeLayout>(R.id.rlQuestionMark).visibility = View.VISIBLE
        } else {
            contentView.findViewById<RelativeLayout>(R.id.rlQuestionMark).visibility = View.GONE
        }
    }

    /**
     * The three tab handlers keep exactly one tab selected; tapping tvFollowTime, for example,
     * clears the other two and sets selectedTab to 2.
     */
    private fun onCreateTabClicked(v: View) {
        contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = true
        contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvFollowTime).isSelected = false
        selectedTab = 0
    }

    private fun onVisitTabClicked(v: View) {
        contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = true
        contentView.findViewById<TextView>(R.id.tvFollowTime).isSelected = false
        selectedTab = 1
    }

    private fun onFollowTabClicked(v: View) {
        contentView.findViewById<TextView>(R.id.tvCreateTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvVisiteTime).isSelected = false
        contentView.findViewById<TextView>(R.id.tvFollowTime).isSelected = true
        selectedTab = 2
    }

    private fun onCancelClicked(v: View) {
        if (!Utils.isFastDoubleClick()) return

        dismiss()
    }

    private fun onDateSelected(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
    }

    private fun onConfirmClicked(v: View) {
        // Unlike DatePickerDialog, no date is required here: after a delete this submits the
        // current tab with two null dates.
        onSubmit(selectedTab, startDate, endDate)
        dismiss()
    }

    private fun onDeleteClicked(v: View) {
        // Clears the calendar view and both fields together so the next confirm cannot submit the
        // old range.
        contentView.findViewById<CalendarList>(R.id.calendar).clearSelection()
        startDate = null
        endDate = null
    }

    private fun onHelpClicked(context: Context, v: View) {

        // Opens an explanatory AlertDialog with a blank title; the positive button's action is
        // empty.
        AlertDialog(context).builder()
            .setTitle(" ")
            .setMessage(
                SpannableStringUtils.Builder("“首触日期”指：线索首次推送至案场或顾问的日期，这个时间可能会晚于“客户创建日期”").setForegroundColor(
                    ContextCompat.getColor(
                        context, R.color.clib_color_text_important
                    )
                ).create()
            )
            .setPositiveButton("我知道了") {}
            .show()
    }


}
