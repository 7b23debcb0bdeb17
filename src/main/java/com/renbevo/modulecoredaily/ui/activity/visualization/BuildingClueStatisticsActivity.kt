/*
 * Shows clue statistics broken down by organization unit for a chosen date range, with row actions
 * to open a unit's customers and to follow or unfollow it. Each date button, and the custom date
 * picker, writes startTime, endTime and selectDateType into the ClueStatisticsModel and then calls
 * updateDateSelection. That method highlights one button, shows the range text and calls loadFirst
 * on the model. Results come back through the model's pageNext callback, installed in
 * createViewModel, which fills the empty view, the three clue totals and the list.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.adapter.orderstatistics.ClueStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.ClueDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.ClueStatisticsModel
import kotlinx.android.synthetic.main.activity_bu_clue_statistics.*

@Route(path = "/modulecoredaily/ui/activity/visualization/BuildingClueStatisticsActivity")
class BuildingClueStatisticsActivity : RefreshBaseActivity<ClueStatisticsModel>() {

    // Built in initInfo, so it stays null until initInfo has run.
    var infoAdapter: ClueStatisticsAdapter? = null
    // Toggled only by onAttentionClick, and sent as the new value to updateFocusOn.
    var attentionSelected = false
    var sortChecked = false
    // Last range returned by the date picker; once set, tapping tvDefine reapplies it without
    // reopening the picker.
    var customStartDate: String? = null
    var customEndDate: String? = null
    var datePopup: DatePickerDialog? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_clue_statistics
    }

    override fun initInfo() {
        super.initInfo()
        // Null fields are written as "null" because of the string template.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        tvDetailsTitle.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        // The first callback opens the customer list for the tapped row's orgId and clue ids; the
        // second toggles whether that row is followed.
        infoAdapter = ClueStatisticsAdapter(viewModel?.statisticsList, { data ->
            RoutePaths.openManagerClueCustomerListByCounselor(data?.orgId, viewModel?.organizationId, data?.totalClueIds)
        }, { data ->
            if (data?.isFocusOn == false) {
                // A row whose isFocusOn is null takes the else branch below and is sent to
                // unAttention. The flag changes and the list refreshes only inside the callback
                // passed to the model.
                viewModel?.attention(viewModel?.organizationId, data?.orgId) {
                    data?.isFocusOn = true
                    infoAdapter?.notifyDataSetChanged()
                    Toast.makeText(this@BuildingClueStatisticsActivity, "关注成功", Toast.LENGTH_SHORT).show()
                }
            } else {
                viewModel?.unAttention(viewModel?.organizationId, data?.orgId) {
                    data?.isFocusOn = false
                    infoAdapter?.notifyDataSetChanged()
                    Toast.makeText(this@BuildingClueStatisticsActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
        rvInfo?.adapter = infoAdapter

        // An empty end turns the pick into a one-day range, so start and end both equal start; the
        // pick is also saved locally for later tvDefine taps.
        datePopup = DatePickerDialog(this) { start, end ->
            customStartDate = start
            customEndDate = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }

        tvSort.isSelected = sortChecked
        llAttentionRoot.visibility = View.GONE
        rlDTChooseType.visibility = View.GONE
        tvCheckBuildingDaily.visibility = View.VISIBLE
        // With no housesStatus, the button gets a different label, and onCheckBuildingDailyClick
        // opens the customer list instead of the company summary.
        if (viewModel?.housesStatus == null) {
            tvCheckBuildingDaily.text = "查看全部客户"
        }
        tvSort.visibility = View.GONE
        // The total-to-date button is offered only when organizationLevel is the string "4".
        tvTotalDate.visibility = if (viewModel?.organizationLevel == "4") View.VISIBLE else View.GONE
        // Triggers the first load, using whatever selectDateType the model already holds.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        // Each date button sets the model's range and type, then goes through updateDateSelection,
        // which reloads.
        tvToday.setOnClickListener { onTodayClick(it) }
        tvYesToday.setOnClickListener { onYesterdayClick(it) }
        tvThisWeek.setOnClickListener { onThisWeekClick(it) }
        tvThisMonth.setOnClickListener { onThisMonthClick(it) }
        tvThisYear.setOnClickListener { onThisYearClick(it) }
        tvTotalDate.setOnClickListener { onTotalDateClick(it) }
        tvDefine.setOnClickListener { onDefineClick(it) }
        tvChooseDateModify.setOnClickListener { onChooseDateModifyClick(it) }
        llAttentionRoot.setOnClickListener { onAttentionClick(it) }
        tvCheckBuildingDaily.setOnClickListener { onCheckBuildingDailyClick(it) }
    }

    private fun onTodayClick(v: View?) {
        // Index 0 of the returned pair is the range start and index 1 is the end; the same
        // convention holds for the other DateUtils range helpers.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        updateDateSelection()
    }

    private fun onYesterdayClick(v: View?) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    private fun onThisWeekClick(v: View?) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    private fun onThisMonthClick(v: View?) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    private fun onThisYearClick(v: View?) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    private fun onTotalDateClick(v: View?) {
        // The total range starts at sopContent when it is non-empty; otherwise the start date is
        // fetched through getEnterDate, and the update waits for that callback. In both cases the
        // range ends at the end of today.
        if (StringUtls.isNotEmpty(viewModel?.sopContent)) {
            viewModel?.startTime = viewModel?.sopContent
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "THIS_TOTAL"
            updateDateSelection()
        } else {
            viewModel?.getEnterDate { date ->
                viewModel?.startTime = date
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            }
        }
    }

    private fun onDefineClick(v: View?) {
        // The first tap opens the picker with the current range. Later taps reuse the saved range,
        // and changing it then goes through tvChooseDateModify, which is visible only in CUSTOM
        // mode.
        if (customStartDate.isNullOrEmpty()) {
            datePopup?.let { it.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show() }
        } else {
            viewModel?.startTime = customStartDate
            viewModel?.endTime = customEndDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    private fun onChooseDateModifyClick(v: View?) {
        // The picker opens only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        datePopup?.let { it.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show() }
    }



    // Clears all seven date buttons, so updateDateSelection can leave exactly one selected.
    fun resetDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
        tvTotalDate.isSelected = false
    }

    override fun createViewModel(): ClueStatisticsModel? {
        // pageNext is where each page result lands: it calls closeHeaderOrFooter, toggles the
        // empty view, binds the totals and refreshes the adapter.
        return ClueStatisticsModel().also { model ->
            model.pageNext = {
                closeHeaderOrFooter()
                viewModel?.statisticsList?.let { list ->
                    if (list.size > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                bindClueCounts(viewModel?.pageResult)
                tvTotalTip.text = "共${model.pageResult?.pages}个人员"
                infoAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Any null along clueData.value reaches getFitString as null, for each of the three counts.
    fun bindClueCounts(clueData: ClueDetailsListPageResult?) {
        tvTotalClue.text = StringUtls.getFitString(clueData?.value?.totalClueCount)
        tvInputClue.text = StringUtls.getFitString(clueData?.value?.buildingClueCount)
        tvMarketingClue.text = StringUtls.getFitString(clueData?.value?.channelClueCount)
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        resetDateSelection()
        // A null type skips highlighting, and an unknown type clears every button and leaves the
        // text unchanged. Both still reach loadFirstPage.
        viewModel?.selectDateType?.let {
            when (it) {
                "TODAY" -> {
                    tvChooseDateModify.visibility = View.GONE
                    tvToday.isSelected = true
                    // Single-day types show only the start date; range types show start and end
                    // joined by 到.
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
                "THIS_TOTAL" -> {
                    tvChooseDateModify.visibility = View.GONE
                    tvTotalDate.isSelected = true
                    tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                }
                "CUSTOM" -> {
                    // The modify button appears only for CUSTOM, the one mode whose range the user
                    // can edit.
                    tvChooseDateModify.visibility = View.VISIBLE
                    tvDefine.isSelected = true
                    tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                }
            }
        }
        // Every date change, including the one in initInfo, reloads from the first page.
        loadFirstPage()
    }

    /**
     * 重新请求数据
     */
    private fun loadFirstPage() {
        viewModel?.loadFirst()
    }

    private fun onAttentionClick(v: View?) {
        // Like onChooseDateModifyClick, this continues only when Utils.isFastDoubleClick() returns
        // true.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The flag flips before the request, while the indicator and the reload wait for the
        // updateFocusOn callback.
        attentionSelected = !attentionSelected
        viewModel?.updateFocusOn(attentionSelected) {
            tvAttentionSelect.isSelected = attentionSelected
            loadFirstPage()
        }
    }

    private fun onCheckBuildingDailyClick(v: View?) {
        // Without housesStatus, only the organization and date range are passed on. Otherwise the
        // full organization context, date type and housesStatus, parsed by StringUtls.stringToInt,
        // go to the company summary.
        if (viewModel?.housesStatus == null) {
            RoutePaths.openManagerClueCustomerList(viewModel?.organizationId, viewModel?.startTime, viewModel?.endTime)
        } else {
            RoutePaths.openCaseDailySummarizeByCompany(
                this, viewModel?.superiorId, viewModel?.organizationChildLevel,
                viewModel?.organizationId, viewModel?.organizationLevel, viewModel?.selectDateType,
                viewModel?.startTime, viewModel?.endTime, StringUtls.stringToInt(viewModel?.housesStatus),
                viewModel?.sopTitle, 17
            )
        }
    }

}
