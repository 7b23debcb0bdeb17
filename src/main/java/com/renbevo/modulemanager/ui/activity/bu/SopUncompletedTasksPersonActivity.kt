/*
 * SOP screen for the number of people with uncompleted tasks, filtered by a date range and a
 * search keyword. Each date tab writes startTime, endTime and dateType into the
 * SalesStatisticsArgs view model, then updateDateFilter redraws the tabs and labels from dateType
 * and calls loadFirst. The search box stores every edit in searchKeyword and posts a
 * PersonSearchRunnable 500 ms later, which only proceeds if the keyword has not changed since. The
 * companion start launches the screen with its arguments as key-value pairs.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.bu.SalesStatisticsArgs
import kotlinx.android.synthetic.main.activity_uncompleted_person_number.*

/**
 * SOP——未完成任务人数
 **/
@Route(path = "/modulemanager/ui/activity/bu/SopUncompletedTasksPersonActivity")
class SopUncompletedTasksPersonActivity : BaseActivity<SalesStatisticsArgs>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_uncompleted_person_number
    }

    override fun createViewModel(): SalesStatisticsArgs? {
        return SalesStatisticsArgs()
    }

    // The custom-date tab, attention area and date-modify button are hidden first.
    // updateDateFilter then renders whatever dateType the view model already holds and starts the
    // first load.
    override fun initInfo() {
        super.initInfo()
        tvDefine.visibility = View.GONE
        llAttentionRoot.visibility = View.GONE
        tvChooseDateModify.visibility = View.GONE
        updateDateFilter()
    }

    override fun initListener() {
        super.initListener()
        tvToday.setOnClickListener { selectToday(it) }
        tvYesToday.setOnClickListener { selectYesterday(it) }
        tvThisWeek.setOnClickListener { selectThisWeek(it) }
        tvThisMonth.setOnClickListener { selectThisMonth(it) }
        tvThisYear.setOnClickListener { selectThisYear(it) }
        // Only afterTextChanged does work; the other two callbacks are empty.
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    val text = s.toString()
                    // This must be set before posting, so that any runnable posted for an older
                    // text finds a mismatch. Example: typing "a" then "ab" within 500 ms posts two
                    // runnables; when the "a" one fires, searchKeyword is "ab", so only the "ab"
                    // one goes on.
                    searchKeyword = text
                    if (text.isNotEmpty()) {
                        etChooseSearchInput.visibility = View.VISIBLE
                    } else {
                        etChooseSearchInput.visibility = View.VISIBLE
                    }

                    // 延迟执行，输入未再变化时才检查
                    etChooseSearchInput.postDelayed(PersonSearchRunnable(this@SopUncompletedTasksPersonActivity, text), 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Null until the first edit. Written by the text watcher and read by PersonSearchRunnable.
    var searchKeyword: String? = null

    private fun selectToday(view: View) {
        // Index 0 is the range start and index 1 the end. The dateType string must match a branch
        // in updateDateFilter, or no tab is highlighted.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.dateType = "TODAY"
        updateDateFilter()
    }

    private fun selectYesterday(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.dateType = "YESTERDAY"
        updateDateFilter()
    }

    private fun selectThisWeek(view: View) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.dateType = "THIS_WEEK"
        updateDateFilter()
    }

    private fun selectThisMonth(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.dateType = "THIS_MONTH"
        updateDateFilter()
    }

    private fun selectThisYear(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.dateType = "THIS_YEAR"
        updateDateFilter()
    }

    // All tabs are cleared first, so at most one ends up selected. A dateType that matches no
    // branch, such as null, leaves no tab selected and the labels unchanged, yet loadFirst still
    // runs.
    private fun updateDateFilter() {
        clearSelectedTabs()
        when (viewModel?.dateType) {
            "TODAY" -> {
                tvToday.isSelected = true
                // Single-day types show only the start date, recomputed from DateUtils rather than
                // read from the view model.
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
                sopOverduePrompt.text = getString(R.string.clib_sop_today)
            }
            "YESTERDAY" -> {
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
                sopOverduePrompt.text = getString(R.string.clib_sop_yesterday)
            }
            "THIS_WEEK" -> {
                tvThisWeek.isSelected = true
                // Range types show "start到end". Kotlin's nullable String plus turns a null start
                // into the text "null".
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                sopOverduePrompt.text = getString(R.string.clib_sop_week)
            }
            "THIS_MONTH" -> {
                tvThisMonth.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                sopOverduePrompt.text = getString(R.string.clib_sop_month)
            }
            "THIS_YEAR" -> {
                tvThisYear.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                sopOverduePrompt.text = getString(R.string.clib_sop_year)
            }
        }
        viewModel?.loadFirst()
    }

    // tvDefine is also reset, even though initInfo hides it.
    fun clearSelectedTabs() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    companion object {
        /**
         * Passes the arguments to ActivityStarter.startActivityForResult with request code 1. Any
         * reader of these values must use exactly these keys.
         */
        fun start(context: Context, orgId: String?, orgLevel: String?, dateType: String?, startTime: String?, endTime: String?, title: String?) {
            ActivityStarter.startActivityForResult(context, SopUncompletedTasksPersonActivity::class.java, 1,
                    "start_time" to startTime,
                    "end_time" to endTime,
                    "select_date_type" to dateType,
                    "organization_id" to orgId,
                    "organization_level" to orgLevel,
                    "sop_title" to title
            )
        }
    }
}
