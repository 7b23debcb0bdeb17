/*
 * Shows a paged list of collection statistics per organization, filtered by date range, with a
 * total amount and an item count. initInfo builds the list adapter and the custom-date picker,
 * then ends with refreshDateFilter, which issues the first load. The preset date buttons write
 * start, end and type into the view model and go through the same method. Every reload calls
 * viewModel.loadFirst, and the pageNext callback set in createViewModel then updates the empty
 * view, the totals and the list. The view model's startTime, endTime and selectDateType drive both
 * the highlighted button and the query.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.model.enum_.SalesQueryTypeEnum
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.adapter.orderstatistics.OrderStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.OrderDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.CollectionStatisticsModel

import kotlinx.android.synthetic.main.activity_bu_collection_statistics.*

@Route(path = "/modulecoredaily/ui/activity/visualization/CompanyCollectionStatisticsActivity")
class CompanyCollectionStatisticsActivity : RefreshBaseActivity<CollectionStatisticsModel>() {

    // Local copy of the follow filter state, flipped before it is passed to toggleFocusOn.
    var attentionSelected = false
    // Sort state flipped on each tvSort tap; it also sets the button's selected look at startup.
    var sortDescending = false
    // Last custom range picked in the dialog, kept apart from viewModel.startTime and
    // viewModel.endTime, which the preset buttons overwrite; tvDefine reapplies it later.
    var startDate: String? = null
    var endDate: String? = null

    var datePopup: DatePickerDialog? = null

    var infoAdapter: OrderStatisticsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_bu_collection_statistics

    override fun initInfo() {
        super.initInfo()
        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        // Watermarks the screen with the view model's user name and work number, separated by two
        // spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        tvTotalDate.visibility = View.GONE
        infoAdapter = OrderStatisticsAdapter(
            SalesQueryTypeEnum.Buyback.type,
            viewModel?.details,
            {
                // Row tap opens the building-level statistics screen. It takes the row's org id,
                // level, name and housesStatus, plus the current date filter and task context from
                // the view model.
                RoutePaths.instance.openBuildingCollectionStatistics(
                    it?.orgId,
                    it?.level,
                    viewModel?.selectDateType,
                    viewModel?.startTime,
                    viewModel?.endTime,
                    it?.orgName,
                    viewModel?.sopTaskId,
                    viewModel?.organizationId,
                    it?.housesStatus,
                    viewModel?.organizationLevel
                )
            },
            {
                // Follow toggle. The row's isFocusOn is changed and the list redrawn only inside
                // the callback given to attention or unAttention. A null or true isFocusOn takes
                // the unfollow branch.
                if (it?.isFocusOn == false) {
                    viewModel?.attention(viewModel?.organizationChildLevel, it?.orgId) {
                        it?.isFocusOn = true
                        infoAdapter?.notifyDataSetChanged()
                        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel?.unAttention(viewModel?.organizationChildLevel, it?.orgId) {
                        it?.isFocusOn = false
                        infoAdapter?.notifyDataSetChanged()
                        Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            })

        // The adapter shares viewModel.details, so a notifyDataSetChanged after a load shows the
        // new rows without setting a new list.
        rvInfo?.adapter = infoAdapter
        // If the picker returns an empty end date, the range collapses to one day: choosing only
        // sDate gives sDate to sDate for both the local copy and the view model.
        datePopup = DatePickerDialog(this) { sDate, eDate ->
            startDate = sDate
            endDate = if (eDate.isNullOrEmpty()) sDate else eDate
            viewModel?.startTime = sDate
            viewModel?.endTime = if (eDate.isNullOrEmpty()) sDate else eDate
            viewModel?.selectDateType = "CUSTOM"
            refreshDateFilter()
        }
        tvSort.isSelected = sortDescending
        llAttentionRoot.visibility = View.GONE
        rlDTChooseType.visibility = View.GONE
        // Called last so the first load runs after the adapter and views are set up. It uses
        // whatever selectDateType the view model already holds.
        refreshDateFilter()
    }

    override fun initListener() {
        super.initListener()
        tvToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            refreshDateFilter()
        }
        tvYesToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            refreshDateFilter()
        }
        tvThisWeek.setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            refreshDateFilter()
        }
        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            refreshDateFilter()
        }
        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            refreshDateFilter()
        }
        // If no custom range has been picked yet, this opens the picker seeded with the current
        // range. Otherwise it reapplies the remembered range without showing the dialog;
        // tvChooseDateModify is then the way to change it.
        tvDefine.setOnClickListener {
            if (startDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                refreshDateFilter()
            }
        }
        tvChooseDateModify.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
        // Flips the local flag first, then updates the button's look and reloads inside the
        // toggleFocusOn callback.
        llAttentionRoot.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            attentionSelected = !attentionSelected
            viewModel?.toggleFocusOn(attentionSelected) {
                tvAttentionSelect.isSelected = attentionSelected
                refreshData()
            }
        }
        // Flips the flag, passes it to setSortAscending, and only in the callback updates the
        // button's selected state and label before reloading.
        tvSort.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            sortDescending = !sortDescending
            viewModel?.setSortAscending(sortDescending) {
                tvSort.isSelected = sortDescending
                if (sortDescending) {
                    tvSort.text = "倒序"
                } else {
                    tvSort.text = "正序"
                }
                refreshData()
            }
        }
    }

    // Clears all six date buttons so refreshDateFilter can highlight exactly one.
    fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    /**
     * 根据所选日期类型更新选中状态和日期文字，然后刷新列表
     */
    @SuppressLint("SetTextI18n")
    private fun refreshDateFilter() {
        // An unknown or null selectDateType matches no branch. No button is then selected and
        // tvChooseDate keeps its text, but the data still reloads.
        clearDateSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Today and yesterday show only the first date of their range; the other types
                // show start and end.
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
                // Only the custom range shows the modify button that reopens the picker.
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        refreshData()
    }

    private fun refreshData(next: (() -> Unit)? = null) {
        // Reloads from the first page, so changing any filter or sort resets paging.
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel() = CollectionStatisticsModel().apply {
        // The company screen always queries at organization level "1".
        organizationLevel = "1"
        pageNext = {
            closeHeaderOrFooter()
            viewModel?.details?.let {
                // The empty view is toggled only when details is non-null; a null list leaves it
                // as it was.
                if (it.size > 0) {
                    noDataRoot?.visibility = View.GONE
                } else {
                    noDataRoot?.visibility = View.VISIBLE
                }
            }
            showTotalAmount(viewModel?.pageResult)
            tvTotalTip.text = "共${pageResult?.pages}个案场"
            infoAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showTotalAmount(result: OrderDetailsListPageResult?) {
        // A null wanYuan is treated as false, so the total is shown in yuan rather than in units
        // of ten thousand yuan.
        if (viewModel?.wanYuan == true) {
            tvTotalNum.text = "${StringUtls.matcherFormatWanMoney(
                result?.value?.total
            )}万元"
        } else {
            tvTotalNum.text = "${StringUtls.matcherFormatMoney(
                result?.value?.total
            )}元"
        }
    }
}
