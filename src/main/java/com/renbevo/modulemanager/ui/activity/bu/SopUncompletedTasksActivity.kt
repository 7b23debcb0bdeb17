/*
 * An Android screen that lets the user pick a preset date range and type a search keyword. Each
 * date button writes start time, end time and a dateType into the view model, then calls
 * refreshDateFilter. That method highlights the matching button, updates the date label and prompt
 * text, and reloads data through loadFirst. Typing stores the text in keyword and posts a
 * SearchRunnable 500 ms later, which compares its captured query against keyword before searching.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.bu.SalesStatisticsArgs
import kotlinx.android.synthetic.main.activity_uncompleted_tasks_number.*

@Route(path = "/modulemanager/ui/activity/bu/SopUncompletedTasksActivity")
class SopUncompletedTasksActivity : BaseActivity<SalesStatisticsArgs>() {

    // Latest text from the search box, read by SearchRunnable when it fires; null until the first
    // edit.
    var keyword: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_uncompleted_tasks_number
    }

    override fun createViewModel(): SalesStatisticsArgs? {
        return SalesStatisticsArgs()
    }

    override fun initInfo() {
        super.initInfo()
        tvDefine.visibility = View.GONE
        llAttentionRoot.visibility = View.GONE
        tvChooseDateModify.visibility = View.GONE
        // Runs with whatever dateType the new SalesStatisticsArgs holds; if it matches none of the
        // five cases, no button is selected and no label is set, but loadFirst still runs.
        refreshDateFilter()
    }

    override fun initListener() {
        super.initListener()
        tvToday.setOnClickListener {
            // Index 0 of the returned array is the range start and index 1 the end; the helper is
            // called once for each bound.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.dateType = "TODAY"
            refreshDateFilter()
        }
        tvYesToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.dateType = "YESTERDAY"
            refreshDateFilter()
        }
        tvThisWeek.setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.dateType = "THIS_WEEK"
            refreshDateFilter()
        }
        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.dateType = "THIS_MONTH"
            refreshDateFilter()
        }
        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.dateType = "THIS_YEAR"
            refreshDateFilter()
        }
        //录入为空时输入框仍保持显示
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    keyword = s.toString()
                    if (keyword!!.isNotEmpty()) {
                        etChooseSearchInput.visibility = View.VISIBLE
                    } else {
                        etChooseSearchInput.visibility = View.VISIBLE
                    }
                    // Each keystroke posts a new runnable and earlier ones stay queued; typing "a"
                    // then "ab" within 500 ms queues two runs, and the one holding "a" sees
                    // keyword "ab" and skips its search.
                    etChooseSearchInput.postDelayed(SearchRunnable(this@SopUncompletedTasksActivity, keyword as String), 500)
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

    /**
     * 刷新筛选栏目
     */
    private fun refreshDateFilter() {
        // Clearing first means that, after the when below, at most one preset button stays
        // selected; tvDefine is cleared too, though it has no case here.
        clearSelection()
        when (viewModel?.dateType) {
            "TODAY" -> {
                tvToday.isSelected = true
                // Single-day ranges show only the start date, while week, month and year show
                // "start到end" built from the view model's stored times.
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
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                sopOverduePrompt.text = getString(R.string.clib_sop_week)
            }
            "THIS_MONTH" -> {
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                sopOverduePrompt.text = getString(R.string.clib_sop_month)
            }

            "THIS_YEAR" -> {
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                sopOverduePrompt.text = getString(R.string.clib_sop_year)
            }

        }
        // Reloads with the new range after the labels are updated, even when dateType matched no
        // case.
        viewModel?.loadFirst()
    }

    /**
     * 清空选择
     */
    fun clearSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

}
