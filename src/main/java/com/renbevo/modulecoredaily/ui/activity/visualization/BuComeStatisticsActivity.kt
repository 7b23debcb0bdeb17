/*
 * Shows per-branch visitor statistics with date-range chips (today, yesterday, week, month, year,
 * custom) and a sort toggle. Each chip or dialog choice writes startTime, endTime and
 * selectDateType into the view model, then calls refreshDateSelection, which marks the chip, sets
 * the range label and reloads the first page. After each load the view model runs the pageNext
 * callback from createViewModel, which updates the empty view, totals, branch count and adapter.
 * The adapter is built on the view model's orderStatisticsList, and pageNext only notifies it, so
 * it depends on that same list object being filled.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.orderstatistics.ComeStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.CustomerDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.ComeToStatisticsModel
import kotlinx.android.synthetic.main.activity_bu_come_statistics.*

@Route(path = "/modulecoredaily/ui/activity/visualization/BuComeStatisticsActivity")
class BuComeStatisticsActivity : RefreshBaseActivity<ComeToStatisticsModel>() {

    // Last range picked in the dialog; startDate stays null until the first pick, and tvDefine
    // uses that to choose between opening the dialog and reapplying the range.
    var startDate: String? = null
    var endDate: String? = null
    // Starts false, matching the initial unselected tvSort state set in initInfo.
    var sortDesc: Boolean = false

    var infoAdapter: ComeStatisticsAdapter? = null

    var datePopup: DatePickerDialog? = null

    override fun getLayoutRes(): Int = R.layout.activity_bu_come_statistics

    override fun initInfo() {
        super.initInfo()

        // Title comes from the view model's sopTitle, passed through getFitString before display.
        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)

        //设置页面水印
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        // The total-date row is hidden on this screen.
        tvTotalDate.visibility = View.GONE

        // The first lambda opens the company-level statistics for the tapped row's org, passing
        // "2" plus the current date type and range. The second lambda is empty.
        infoAdapter = ComeStatisticsAdapter(viewModel?.orderStatisticsList, { result ->
            RoutePaths.openCompanyComeStatistics(
                result?.orgId, "2",
                viewModel?.selectDateType,
                viewModel?.startTime, viewModel?.endTime, result?.orgName
            )
        }, {

        })


        rvInfo?.adapter = infoAdapter

        //日期
        datePopup = DatePickerDialog(this) { s, e ->
            startDate = s
            // An empty end date means a single day, so picking only day X stores X to X as the
            // range.
            endDate = if (e.isNullOrEmpty()) s else e
            viewModel?.startTime = s
            viewModel?.endTime = if (e.isNullOrEmpty()) s else e
            // CUSTOM makes refreshDateSelection select tvDefine and show tvChooseDateModify.
            viewModel?.selectDateType = "CUSTOM"
            refreshDateSelection()
        }

        tvSort.isSelected = sortDesc
        // The chooser-type row is hidden on this screen.
        rlDTChooseType.visibility = View.GONE

        //刷新下标签
        refreshDateSelection()
    }

    override fun initListener() {
        super.initListener()

        tvToday.setOnClickListener {
            // Each preset calls its DateUtils helper once per index: [0] is the start and [1] is
            // the end.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            refreshDateSelection()
        }
        tvYesToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            refreshDateSelection()
        }
        tvThisWeek.setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            refreshDateSelection()
        }
        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            refreshDateSelection()
        }
        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            refreshDateSelection()
        }
        tvDefine.setOnClickListener {
            // With no cached pick, the dialog opens seeded with the current range. Once a range is
            // cached, tapping reapplies it without the dialog, and changing it then goes through
            // tvChooseDateModify.
            if (startDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(
                    viewModel?.startTime, viewModel?.endTime
                )?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                refreshDateSelection()
            }
        }
        tvChooseDateModify.setOnClickListener {
            // The click proceeds only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
        tvSort.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The flag flips before updateOrderBy runs, but the selected state, label and reload
            // happen only in its callback.
            sortDesc = !sortDesc
            viewModel?.updateOrderBy(sortDesc) {
                tvSort.isSelected = sortDesc
                if (sortDesc) {
                    // The label reads descending when sortDesc is true and ascending otherwise.
                    tvSort.text = "倒序"
                } else {
                    tvSort.text = "正序"
                }
                loadFirstPage()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDateSelection() {
        // Clearing first leaves exactly one chip selected. An unknown type leaves none selected
        // and the label unchanged, yet the first page still reloads.
        clearDateSelection() // 先清空状态
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Today and yesterday show a single date. The other types show "start到end".
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        // Every path reloads, including the first call from initInfo.
        loadFirstPage()
    }

    fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    private fun loadFirstPage() {
        // Reloads from the first page using whatever range, type and order the view model holds at
        // call time.
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): ComeToStatisticsModel {
        return ComeToStatisticsModel().apply {
            // Level "1" is set on the model before any load runs.
            level = "1"
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.let {
                    // If the list is null, the empty view keeps its current visibility.
                    it.orderStatisticsList?.size?.apply {
                        if (this > 0) {
                            noDataRoot?.visibility = View.GONE
                        } else {
                            noDataRoot?.visibility = View.VISIBLE
                        }
                    }
                }
                updateTotals(viewModel?.detailsListPageResult)
                tvTotalTip.text = "共${detailsListPageResult?.pages}个分公司"
                infoAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Fills the four counters from result.value. A null result or value passes null into
    // getFitString for each field.
    fun updateTotals(result: CustomerDetailsListPageResult?) {
        tvTotalPeople.text = StringUtls.getFitString(result?.value?.visitorCount)
        tvNewPeople.text = StringUtls.getFitString(result?.value?.newComerCount)
        tvOldPeople.text = StringUtls.getFitString(result?.value?.oldComerCount)
        tvVisitPeople.text = StringUtls.getFitString(result?.value?.clComerCount)
    }
}
