/*
 * Shows a sales summary for a date range picked from six selector views: today, yesterday, this
 * week, this month, this year or a custom range. Each selector clears every selector, marks
 * itself, shows its range in tvChooseDate and calls applyDateType, which asks the view model to
 * load summaries for a type string and then redraws the list. The custom range lives in the view
 * model's startTime and endTime, which only the DatePickerDialog callback sets. The edit link
 * tvChooseDateModify is visible only while the custom range is active.
 */
package com.renbevo.modulemanager.ui.activity

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.SaleSummaryAdapter
import com.renbevo.modulemanager.model.viewmodel.CaseDataDetailModel

class CaseDataDetailActivity : BaseActivity<CaseDataDetailModel>() {
    /**
     * Built in initInfo around the view model's dataSummaries; applyDateType only tells it to
     * redraw and never hands it new data.
     */
    var adapter: SaleSummaryAdapter? = null

    /**
     * Created in initInfo, so listeners reach it with safe calls.
     */
    var datePopup: DatePickerDialog? = null
    companion object {
        fun start(context: Context) {
            // Opened for a result with request code 1.
            ActivityStarter.startActivityForResult(context, CaseDataDetailActivity::class.java, 1)
        }
    }

    override fun createViewModel(): CaseDataDetailModel? {
        return CaseDataDetailModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_case_data_detail
    }

    override fun initInfo() {
        super.initInfo()
        adapter = SaleSummaryAdapter(getViewModel()?.dataSummaries) {
        }
        findViewById<RecyclerView>(R.id.rvSummaryData).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSummaryData).adapter = adapter
        // Today is the starting selection, so the first load uses the TODAY type.
        findViewById<SelectTextView>(R.id.tvToday).isSelected = true
        findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
        applyDateType("TODAY")
        // Element 0 of each DateUtils result is the start of its range; today's label shows only
        // that one value.
        findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
        datePopup = DatePickerDialog(this) { startDate, endDate ->
            getViewModel()?.startTime = startDate
            // An empty end date means a single-day range
            getViewModel()?.endTime = if (endDate.isNullOrEmpty()) {
                startDate
            } else {
                endDate
            }
            // A picked range always switches to custom mode, whichever selector was active before.
            clearSelection()
            findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvChooseDate).text =
                "${getViewModel()?.startTime}到${getViewModel()?.endTime}"
            // startTime and endTime are set above before this call, so they are already stored
            // when the custom load is requested.
            applyDateType("CUSTOM")
        }
    }

    override fun initListener() {
        super.initListener()

        // Preset handlers follow the same order: clear, select, load, hide the edit link, then set
        // the label.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            clearSelection()
            findViewById<SelectTextView>(R.id.tvToday).isSelected = true
            applyDateType("TODAY")
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            clearSelection()
            findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
            applyDateType("YESTERDAY")
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            clearSelection()
            findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
            applyDateType("THIS_WEEK")
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            // Labels join start and end with 到; for example, start A and end B show as "A到B".
            findViewById<TextView>(R.id.tvChooseDate).text =
                "${DateUtils.getWeekdays()[0]}到${DateUtils.getWeekdays()[1]}"
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            clearSelection()
            findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
            applyDateType("THIS_MONTH")
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text =
                "${DateUtils.getMonthDays()[0]}到${DateUtils.getMonthDays()[1]}"
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            clearSelection()
            findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
            applyDateType("THIS_YEAR")
            findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            findViewById<TextView>(R.id.tvChooseDate).text =
                "${DateUtils.getYearDays()[0]}到${DateUtils.getYearDays()[1]}"
        }
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // No custom range chosen yet: open the picker first
            if (getViewModel()!!.startTime.isNullOrEmpty()) {
                datePopup?.setSelectedDates(getViewModel()?.startTime, getViewModel()?.endTime)?.show()
            } else {
                clearSelection()
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${getViewModel()?.startTime}到${getViewModel()?.endTime}"
                applyDateType("CUSTOM")
            }
        }
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            // Reopens the picker preset to the current range so the user can change it.
            datePopup?.setSelectedDates(getViewModel()?.startTime, getViewModel()?.endTime)?.show()
        }
    }
    /**
     * Resets all six selectors so the caller can mark exactly one afterwards.
     */
    fun clearSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }
    /**
     * Accepted type strings come from the view model; this screen sends TODAY, YESTERDAY,
     * THIS_WEEK, THIS_MONTH, THIS_YEAR and CUSTOM.
     */
    fun applyDateType(type: String) {
        getViewModel()?.loadSalesSummary(type) {
            adapter?.notifyDataSetChanged()
        }
    }

}
