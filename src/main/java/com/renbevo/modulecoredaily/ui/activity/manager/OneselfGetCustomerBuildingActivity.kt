/*
 * Shows one organization's staff list together with five stage totals (clues, first visits,
 * revisits, subscriptions, contracts), filtered by a date range. All filter state lives in the
 * view model: tabSelect holds the chosen stage card, and startTime, endTime and selectDateType
 * hold the chosen range. Stage-card clicks change tabSelect and call loadFirst directly. Date-chip
 * clicks write the range and then go through updateDateSelection, which redraws the chips and also
 * calls loadFirst. The pageNext callback installed in createViewModel writes the returned totals
 * into the cards and redraws the list.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CustomerListAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.OneSelfGetCustomerViewModel

/**
 * The pageNext callback fills views from whatever result it receives, so it relies on the view
 * model only invoking it after a load has started from updateTabSelection's or
 * updateDateSelection's flow.
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
@Route(path = "/modulecoredaily/ui/activity/manager/OneselfGetCustomerBuildingActivity")
class OneselfGetCustomerBuildingActivity : RefreshBaseActivity<OneSelfGetCustomerViewModel>() {
    var dateDialog: DatePickerDialog? = null//日期对话框
    /**
     * These fields remember the last range picked in the dialog, so the custom chip can reapply it
     * later without reopening the dialog.
     */
    var startDate: String? = null
    /**
     * This is never left empty after a pick: a one-day pick with no end stores the start here, so
     * picking only day D gives D to D.
     */
    var endDate: String? = null

    /**
     * Built in initInfo over viewModel.list, and redrawn by pageNext after each load.
     */
    var adapter: CustomerListAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_oneself_get_customer
    }

    override fun initInfo() {
        super.initInfo()
        // Highlights whichever stage tabSelect already holds before any data arrives.
        updateTabSelection()
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        // The all-time chip is shown only when organizationLevel is exactly "4"; any other value,
        // including null, hides it.
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility =
            if (viewModel?.organizationLevel == "4") View.VISIBLE else View.GONE
        adapter = CustomerListAdapter(viewModel?.list) {
        }
        // Rows in this list draw no trailing drawable.
        adapter?.showDrawable = false
        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = viewModel?.orgName
        getRvInfo()?.adapter = adapter
        getRvInfo()?.layoutManager = LinearLayoutManager(this)

        // The picker callback applies the same empty-end fallback to both the activity fields and
        // the view model, so the two ranges agree; it then switches to CUSTOM, which reloads.
        dateDialog = DatePickerDialog(this) { startDate, endDate ->
            this.startDate = startDate
            this.endDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        // Reflects the view model's initial selectDateType and performs the first load; if that
        // type matches no branch, no chip is selected but the load still runs.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        // The date chips each write a range and then funnel into updateDateSelection.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener(::onTodayClick)
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener(::onYesterdayClick)
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener(::onThisWeekClick)
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener(::onThisMonthClick)
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener(::onThisYearClick)
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener(::onTotalDateClick)
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener(::onDefineClick)
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener(::onChooseDateModifyClick)

        // The stage cards only change tabSelect; the date range stays as it is.
        findViewById<RelativeLayout>(R.id.rlTotalClue).setOnClickListener(::onTotalClueClick)
        findViewById<RelativeLayout>(R.id.rlFirstVisit).setOnClickListener(::onFirstVisitClick)
        findViewById<RelativeLayout>(R.id.rlRevisit).setOnClickListener(::onRevisitClick)
        findViewById<RelativeLayout>(R.id.rlSubscription).setOnClickListener(::onSubscriptionClick)
        findViewById<RelativeLayout>(R.id.rlContract).setOnClickListener(::onContractClick)

    }

    override fun isPage(): Boolean {
        return super.isPage()
    }

    /**
     * Inside apply, this is the view model, so value, pages and max are view-model members, and
     * the activity is reached through the qualified this.
     */
    override fun createViewModel(): OneSelfGetCustomerViewModel {
        return OneSelfGetCustomerViewModel().apply {
            this.pageNext = {
                this@OneselfGetCustomerBuildingActivity.closeHeaderOrFooter()
                this.value?.let {
                    findViewById<TextView>(R.id.tvTotalClue).text = it.clueSum.toString()
                }
                this.value?.let {
                    findViewById<TextView>(R.id.tvFirstVisit).text = it.newComerCount.toString()
                }
                this.value?.let {
                    findViewById<TextView>(R.id.tvRevisit).text = it.oldComerCount.toString()
                }
                this.value?.let {
                    findViewById<TextView>(R.id.tvSubscription).text = it.subscribeCount.toString()
                }
                this.value?.let {
                    findViewById<TextView>(R.id.tvContract).text = it.contractCount.toString()
                }
                findViewById<TextView>(R.id.tvOneselfGetCustomerNum).text = "共${pages ?: "0"}个人员"
                adapter?.maxValue = max
                adapter?.tabType = this@OneselfGetCustomerBuildingActivity.viewModel?.tabSelect
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 总线索
     */
    private fun onTotalClueClick(view: View) {
        // Stage codes run from "1" to "5" in card order, and updateTabSelection matches on these
        // same strings.
        viewModel?.tabSelect = "1"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 首次到访客户
     */
    private fun onFirstVisitClick(view: View) {
        viewModel?.tabSelect = "2"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 二次到访
     */
    private fun onRevisitClick(view: View) {
        viewModel?.tabSelect = "3"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 认购
     */
    private fun onSubscriptionClick(view: View) {
        viewModel?.tabSelect = "4"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * 合同
     */
    private fun onContractClick(view: View) {
        viewModel?.tabSelect = "5"
        updateTabSelection()
        viewModel?.loadFirst()
    }

    /**
     * Each stage has three views (count, card, hint) that are selected together. At most one group
     * ends up selected; none is selected when tabSelect is null or outside "1" to "5".
     */
    fun updateTabSelection() {
        findViewById<TextView>(R.id.tvTotalClue).isSelected =
            viewModel?.tabSelect == "1"
        findViewById<TextView>(R.id.tvFirstVisit).isSelected =
            viewModel?.tabSelect == "2"
        findViewById<TextView>(R.id.tvRevisit).isSelected =
            viewModel?.tabSelect == "3"
        findViewById<TextView>(R.id.tvSubscription).isSelected =
            viewModel?.tabSelect == "4"
        findViewById<TextView>(R.id.tvContract).isSelected =
            viewModel?.tabSelect == "5"

        findViewById<RelativeLayout>(R.id.rlTotalClue).isSelected =
            viewModel?.tabSelect == "1"
        findViewById<RelativeLayout>(R.id.rlFirstVisit).isSelected =
            viewModel?.tabSelect == "2"
        findViewById<RelativeLayout>(R.id.rlRevisit).isSelected =
            viewModel?.tabSelect == "3"
        findViewById<RelativeLayout>(R.id.rlSubscription).isSelected =
            viewModel?.tabSelect == "4"
        findViewById<RelativeLayout>(R.id.rlContract).isSelected =
            viewModel?.tabSelect == "5"

        findViewById<TextView>(R.id.tvTotalClueHint).isSelected =
            viewModel?.tabSelect == "1"
        findViewById<TextView>(R.id.tvFirstVisitHint).isSelected =
            viewModel?.tabSelect == "2"
        findViewById<TextView>(R.id.tvRevisitHint).isSelected =
            viewModel?.tabSelect == "3"
        findViewById<TextView>(R.id.tvSubscriptionHint).isSelected =
            viewModel?.tabSelect == "4"
        findViewById<TextView>(R.id.tvContractHint).isSelected =
            viewModel?.tabSelect == "5"
    }

    /**
     * 今天
     */
    private fun onTodayClick(view: View) {
        // DateUtils range helpers return a two-element array: index 0 is the start and index 1 is
        // the end.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        updateDateSelection()
    }

    /**
     * 昨天
     */
    private fun onYesterdayClick(view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    /**
     * 本周
     */
    private fun onThisWeekClick(view: View) {
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    /**
     * 本月
     */
    private fun onThisMonthClick(view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    /**
     * 今年
     */
    private fun onThisYearClick(view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    /**
     * 全部
     */
    private fun onTotalDateClick(view: View) {
        // A non-empty queryType is used directly as the start of the all-time range, and the range
        // ends at the end of today.
        if (StringUtls.isNotEmpty(viewModel?.queryType)) {
            viewModel?.startTime = viewModel?.queryType
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "THIS_TOTAL"
            updateDateSelection()
        } else {
            // Without queryType, the start comes from loadEnterDate, and the selection and reload
            // happen only when its callback runs.
            viewModel?.loadEnterDate {
                viewModel?.startTime = it
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            }
        }
    }

    /**
     * 自定义
     */
    private fun onDefineClick(view: View) {
        // The first time, the dialog opens prefilled with the current range, and its callback does
        // the switch. After a range has been picked, the chip reapplies it at once without the
        // dialog.
        if (startDate.isNullOrEmpty()) {
            dateDialog?.setSelectedDates(
                viewModel?.startTime, viewModel?.endTime
            )?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    /**
     * 选择日期
     */
    private fun onChooseDateModifyClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        dateDialog?.setSelectedDates(
            viewModel?.startTime, viewModel?.endTime
        )?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        resetDateSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // The text is taken from DateUtils again rather than from viewModel.startTime; it
                // shows the same start that onTodayClick stored.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }

            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }

            "THIS_WEEK" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "THIS_TOTAL" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "CUSTOM" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            else -> {}

        }
        // Every date change, whether from a chip or from the dialog, reloads from the first page
        // here.
        viewModel?.loadFirst()
    }

    /**
     * 重置日期
     */
    private fun resetDateSelection() {
        // Clears all seven chips, including the all-time chip even when it is hidden, so that only
        // the chip set afterward stays highlighted.
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
        findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
    }
}
