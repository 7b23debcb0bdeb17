/*
 * Shows clue statistics grouped by branch company at organization level "1", with date filters and
 * a sort toggle. Each date button writes a start time, end time and range type into the shared
 * view model, then calls refreshDateUi. That method highlights the matching button, fills in the
 * date label and reloads the first page. When a page arrives, the model's pageNext callback
 * updates the empty-state view, the three totals, the company count and the adapter. A row click
 * opens the same statistics one organization level down, keeping the current date filter.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.adapter.orderstatistics.ClueStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.ClueDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.ClueStatisticsModel

@Route(path = "/modulecoredaily/ui/activity/visualization/BuClueStatisticsActivity")
class BuClueStatisticsActivity : RefreshBaseActivity<ClueStatisticsModel>() {
    /**
     * Built over the view model's statisticsList, so it shows whatever that list holds after a
     * load. pageNext only calls notifyDataSetChanged; the adapter is never replaced.
     */
    var adapter: ClueStatisticsAdapter? = null
    var datePopup: DatePickerDialog? = null

    /**
     * Starts false, matching the tvSort selection set in initInfo. onSortClick flips it before
     * passing it to the view model.
     */
    var sortDescending = false//排序

    /**
     * Last range confirmed in the custom date picker. Once startDate is non-empty, tapping
     * tvDefine reapplies this range without opening the picker again.
     */
    var startDate: String? = null
    var endDate: String? = null

    override fun getLayoutRes(): Int = R.layout.activity_bu_clue_statistics

    override fun initInfo() {
        super.initInfo()
        val tvDetailsTitle = findViewById<TitleView>(R.id.tvDetailsTitle)
        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        val tvTotalDate = findViewById<SelectTextView>(R.id.tvTotalDate)
        tvTotalDate.visibility = View.GONE

        // The first callback opens the per-company screen with level "2", the clicked row's org id
        // and name, and the current date type and range. The second callback does nothing.
        adapter = ClueStatisticsAdapter(viewModel?.statisticsList, {
            RoutePaths.openCompanyClueStatistics(it?.orgId, "2", viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime, it?.orgName)
        }, {

        })
        getRvInfo()?.adapter = adapter

        // Picker callback. If no end date is picked, the end equals the start, giving a one-day
        // range. For example, picking only a start of X gives start X and end X. It then switches
        // the filter to CUSTOM and reloads.
        datePopup = DatePickerDialog(this) { sDate: String?, eDate: String? ->
            startDate = sDate
            endDate = if (eDate.isNullOrEmpty()) sDate else eDate
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            refreshDateUi()
        }

        findViewById<TextView>(R.id.tvSort).isSelected = sortDescending

        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE

        // This is what triggers the first load: refreshDateUi always ends in reloadData. If
        // selectDateType matches no case, no button is highlighted, but the data still reloads.
        refreshDateUi()
    }

    override fun initListener() {
        super.initListener()
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener { onTodayClick() }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener { onYesterdayClick() }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener { onThisWeekClick() }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener { onThisMonthClick() }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener { onThisYearClick() }
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener { onCustomDateClick() }
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener { onChooseDateModifyClick() }
        findViewById<TextView>(R.id.tvSort).setOnClickListener { onSortClick() }
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): ClueStatisticsModel {
        val model = ClueStatisticsModel()
        model.organizationLevel = "1"
        // Runs after each page load. It closes the pull-to-refresh header or footer first. The
        // no-data view changes only when statisticsList is non-null: an empty list shows it, any
        // items hide it, and a null list leaves it as it was.
        model.pageNext = {
            closeHeaderOrFooter()
            viewModel?.let { viewModel ->
                viewModel.statisticsList?.let { list ->
                    val size = list.size
                    if (size > 0) {
                        getNoDataRoot()?.visibility = View.GONE
                    } else {
                        getNoDataRoot()?.visibility = View.VISIBLE
                    }
                }
            }
            updateTotalClue(viewModel?.pageResult)
            val tvTotalTip = findViewById<TextView>(R.id.tvTotalTip)
            tvTotalTip.text = "共${model.pageResult?.pages}个分公司"
            adapter?.notifyDataSetChanged()
        }
        return model
    }

    /**
     * Fills the three clue counters from result.value. A null result or null value passes null to
     * StringUtls.getFitString for each field.
     */
    fun updateTotalClue(result: ClueDetailsListPageResult?) {
        findViewById<TextView>(R.id.tvTotalClue).text =
            StringUtls.getFitString(result?.value?.totalClueCount)
        findViewById<TextView>(R.id.tvInputClue).text =
            StringUtls.getFitString(result?.value?.buildingClueCount)
        findViewById<TextView>(R.id.tvMarketingClue).text =
            StringUtls.getFitString(result?.value?.channelClueCount)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDateUi() {
        // Clears all six buttons first so that only the branch below leaves one selected.
        clearDateSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Today and yesterday are single days, so the label shows only index 0 (the start)
                // of the pair that onTodayClick and onYesterdayClick store.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
                findViewById<View>(R.id.tvChooseDateModify).visibility = View.GONE
            }
            "YESTERDAY" -> {
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
                findViewById<View>(R.id.tvChooseDateModify).visibility = View.GONE
            }
            "THIS_WEEK" -> {
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<View>(R.id.tvChooseDateModify).visibility = View.GONE
            }
            "THIS_MONTH" -> {
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<View>(R.id.tvChooseDateModify).visibility = View.GONE
            }
            "THIS_YEAR" -> {
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<View>(R.id.tvChooseDateModify).visibility = View.GONE
            }
            "CUSTOM" -> {
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                // Only the CUSTOM range shows the modify link, which reopens the picker with the
                // current range.
                findViewById<View>(R.id.tvChooseDateModify).visibility = View.VISIBLE
            }
        }
        // Every date change, including the one made by the picker callback, reloads from the first
        // page.
        reloadData()
    }

    fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    private fun onTodayClick() {
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        refreshDateUi()
    }

    private fun onYesterdayClick() {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        refreshDateUi()
    }

    private fun onThisWeekClick() {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        refreshDateUi()
    }

    private fun onThisMonthClick() {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        refreshDateUi()
    }

    private fun onThisYearClick() {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        refreshDateUi()
    }

    /**
     * When no custom range has been picked yet, this opens the picker, seeded with the current
     * range. Otherwise it restores the stored startDate and endDate without a dialog, so the
     * modify link is the only way to change them afterwards.
     */
    private fun onCustomDateClick() {
        // 显示自定义日期选择器
        if (startDate.isNullOrEmpty()) {
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            refreshDateUi()
        }
    }

    private fun onChooseDateModifyClick() {
        // The handler goes on only when Utils.isFastDoubleClick() returns true; otherwise the tap
        // is ignored.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    private fun onSortClick() {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The flag is flipped before the view model call. The label ("倒序" for descending, "正序" for
        // ascending), the selection state and the reload all happen in the callback that
        // updateOrderBy runs.
        sortDescending = !sortDescending
        viewModel?.updateOrderBy(sortDescending) {
            findViewById<TextView>(R.id.tvSort).isSelected = sortDescending
            if (sortDescending) {
                findViewById<TextView>(R.id.tvSort).text = "倒序"
            } else {
                findViewById<TextView>(R.id.tvSort).text = "正序"
            }

            reloadData()
        }
    }

    private fun reloadData() {
        // Every reload, whether from a date change or a sort change, goes through loadFirst.
        // pageNext then redraws the list and totals.
        viewModel?.loadFirst()
    }

}
