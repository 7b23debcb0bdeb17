/*
 * Shows visitor statistics for the sites under one organization over a chosen date range, with
 * follow, unfollow and sort controls. A tab click or a date-picker choice writes the start time,
 * end time and date type into the view model. updateDateSelection then redraws the tab state and
 * the date label and starts a first-page load. The view model's pageNext callback fills in the
 * empty state, the totals, the site count and the list. The adapter draws from the view model's
 * orderStatisticsList, so each refresh only needs notifyDataSetChanged.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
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

@Route(path = "/modulecoredaily/ui/activity/visualization/CompanyComeStatisticsActivity")
class CompanyComeStatisticsActivity : RefreshBaseActivity<ComeToStatisticsModel>() {

    // Created once in initInfo; its callback switches the screen to the CUSTOM date type.
    var datePicker: DatePickerDialog? = null
    // Flipped before the request is sent, but the checkbox only shows it once the view model's
    // callback runs.
    var attentionSelected = false
    var sortDescending = false
    // The last range picked in the dialog, kept apart from the view model. onCustomDateClick uses
    // it to reapply that range without reopening the picker.
    var startTime: String? = null
    var endTime: String? = null

    var adapter: ComeStatisticsAdapter? = null

    override fun getLayoutRes() = R.layout.activity_bu_come_statistics

    override fun initInfo() {
        super.initInfo()

        // tvTitle is read through the included title view. The title and watermark come from the
        // view model, so it must be ready before initInfo runs.
        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        tvTotalDate.visibility = View.GONE

        // First lambda: a row click opens the building-level statistics for that row with the
        // current date filter. Second lambda: toggles the follow state of that row.
        adapter = ComeStatisticsAdapter(viewModel?.orderStatisticsList, {
            RoutePaths.openBuildingComeStatistics(it?.orgId, it?.level, viewModel?.selectDateType,
                viewModel?.startTime, viewModel?.endTime, it?.orgName, viewModel?.organizationId, it?.housesStatus, viewModel?.level)
        }, {
            // A null row or a null isFocusOn goes to the unfollow branch; only an explicit false
            // sends a follow request.
            if (it?.isFocusOn == false) {
                viewModel?.attention(viewModel?.organizationId, it.orgId) {
                    // The flag changes on the local item only after the request's callback, so the
                    // list redraw matches the server result.
                    it.isFocusOn = true
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                }
            } else {
                viewModel?.unAttention(viewModel?.organizationId, it?.orgId) {
                    it?.isFocusOn = false
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
        rvInfo?.adapter = adapter

        // A single-day pick that leaves end empty becomes a one-day range; for example start
        // "2020-01-05" with an empty end gives "2020-01-05" to "2020-01-05".
        datePicker = DatePickerDialog(this) { start, end ->
            startTime = start
            endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }

        // The fields start as false, so the sort arrow and the follow checkbox open unselected.
        tvSort.isSelected = sortDescending
        llAttentionRoot.visibility = View.GONE
        rlDTChooseType.visibility = View.GONE

        // Draws the tabs for whatever date type the view model already holds and starts the first
        // load.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        tvToday.setOnClickListener { onTodayClick(it) }
        tvYesToday.setOnClickListener { onYesterdayClick(it) }
        tvThisWeek.setOnClickListener { onThisWeekClick(it) }
        tvThisMonth.setOnClickListener { onThisMonthClick(it) }
        tvThisYear.setOnClickListener { onThisYearClick(it) }
        tvDefine.setOnClickListener { onCustomDateClick(it) }
        tvChooseDateModify.setOnClickListener { onDateModifyClick(it) }
        llAttentionRoot.setOnClickListener { onAttentionClick(it) }
        tvSort.setOnClickListener { onSortClick(it) }
    }

    companion object Navigator {
        fun start(context: Context, organizationId: String?, organizationLevel: String?, selectDateType: String?, startTime: String?,
                  endTime: String?, sopTitle: String?) {
            // Sends 1 as the request code, with the filter values as extras under the keys below.
            ActivityStarter.startActivityForResult(context, CompanyComeStatisticsActivity::class.java, 1,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType,
                "organization_id" to organizationId,
                "sop_title" to sopTitle,
                "organization_level" to organizationLevel)
        }
    }

    private fun loadData() {
        viewModel?.loadFirst()
    }

    // Clears every tab, then marks only the one that matches selectDateType. The edit button is
    // visible only for CUSTOM. Any other value leaves no tab selected and the label unchanged, but
    // loadData still runs.
    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        resetTabSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Today and yesterday show only the first element of the date pair. The other
                // types show "start到end" from the view model.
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
        loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): ComeToStatisticsModel {
        return ComeToStatisticsModel().apply {
            // Runs after each page load: it closes the refresh header or footer, then redraws from
            // the view model's data.
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.orderStatisticsList?.let {
                    // A null list leaves noDataRoot as it was; only a non-null list switches it.
                    if (it.size > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                showTotalStats(viewModel?.detailsListPageResult)
                tvTotalTip.text = "共${detailsListPageResult?.pages}个案场"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    // Each count is passed through StringUtls.getFitString, which is also used on the title.
    fun showTotalStats(result: CustomerDetailsListPageResult?) {
        tvTotalPeople.text = StringUtls.getFitString(result?.value?.visitorCount)
        tvNewPeople.text = StringUtls.getFitString(result?.value?.newComerCount)
        tvOldPeople.text = StringUtls.getFitString(result?.value?.oldComerCount)
        tvVisitPeople.text = StringUtls.getFitString(result?.value?.clComerCount)
    }

    fun resetTabSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    private fun onTodayClick(view: View) {
        // Each tab handler fetches its date pair twice, once for the start and once for the end,
        // then sets the type and redraws.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        updateDateSelection()
    }

    private fun onYesterdayClick(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    private fun onThisWeekClick(view: View) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    private fun onThisMonthClick(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    private fun onThisYearClick(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    // The first tap opens the picker, seeded with the current range. Later taps reapply the stored
    // custom range at once; to change it, the user taps tvChooseDateModify, which is visible only
    // in CUSTOM.
    private fun onCustomDateClick(view: View) {
        if (startTime.isNullOrEmpty()) {
            datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startTime
            viewModel?.endTime = endTime
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    private fun onDateModifyClick(view: View) {
        // The handler goes on only when Utils.isFastDoubleClick() returns true; otherwise the tap
        // is dropped.
        if (!Utils.isFastDoubleClick()) return
        datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    private fun onAttentionClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        attentionSelected = !attentionSelected
        viewModel?.updateFocusOn(attentionSelected) {
            tvAttentionSelect.isSelected = attentionSelected
            loadData()
        }
    }

    private fun onSortClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // The label text follows the flag: true shows "倒序" and false shows "正序". Both are set,
        // along with the reload, only inside the view model's callback.
        sortDescending = !sortDescending
        viewModel?.updateOrderBy(sortDescending) {
            tvSort.isSelected = sortDescending
            if (sortDescending) {
                tvSort.text = "倒序"
            } else {
                tvSort.text = "正序"
            }
            loadData()
        }
    }

}
