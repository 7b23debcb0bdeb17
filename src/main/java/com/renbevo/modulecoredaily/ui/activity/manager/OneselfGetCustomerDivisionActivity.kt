/*
 * Shows a paged list of organizations with summary counts for a chosen date range and metric tab.
 * The date buttons and the date-picker dialog write startTime, endTime and selectDateType into the
 * view model. updateDateView then marks the matching button, shows the range and calls loadFirst.
 * The five summary rows set tabSelect to "1" through "5", refresh the highlights and reload. When
 * a page arrives, the view model's pageNext callback fills in the counts and pushes max and the
 * current tab into the adapter. Tapping a row opens the per-company screen with the current org,
 * date and tab state.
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
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CustomerListAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.OneSelfGetCustomerViewModel

/**
 * 领客列表查询
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
@Route(path = "/modulecoredaily/ui/activity/manager/OneselfGetCustomerDivisionActivity")
class OneselfGetCustomerDivisionActivity : RefreshBaseActivity<OneSelfGetCustomerViewModel>() {

    /**
     * Built in initInfo over the view model's list and refreshed from pageNext. It stays null
     * until initInfo runs, so every use goes through a safe call.
     */
    var adapter: CustomerListAdapter? = null

    /**
     * Shared by the tvDefine and tvChooseDateModify buttons. Its callback is the only place the
     * remembered custom range below is set.
     */
    var datePopup: DatePickerDialog? = null

    /**
     * These hold the last range picked in the dialog, apart from the view model. After a preset
     * button overwrites startTime and endTime, a tap on tvDefine can restore this range without
     * reopening the picker.
     */
    var startDate :String? = null
    var endDate :String? = null

    override fun getLayoutRes() = R.layout.activity_oneself_get_customer

    override fun initInfo() {
        super.initInfo()

        // Runs before any load so the tab highlights match whatever tabSelect the view model
        // starts with.
        updateTabSelection()

        // If viewModel were null, the string template would render the text "null" in the
        // watermark.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        //总领客隐藏
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility = View.GONE

        // The adapter shares the view model's list reference. The click lambda reads
        // selectDateType, startTime, endTime and tabSelect when the row is tapped, not when the
        // adapter is built, so the next screen gets the range and tab shown at that moment.
        adapter = CustomerListAdapter(viewModel?.list) {
            RoutePaths.openOneselfGetCustomerCompany(
                it.orgId,
                viewModel?.selectDateType,
                viewModel?.startTime,
                viewModel?.endTime,
                it.orgName,
                it.level,
                viewModel?.tabSelect,
            )
        }

        // getRvInfo comes from the base activity and is called with a safe call both times.
        // Nothing is attached if it returns null.
        getRvInfo()?.adapter = adapter
        getRvInfo()?.layoutManager = LinearLayoutManager(this)

        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = viewModel?.orgName
        // An empty end date falls back to the start date. For example, picking only X with no end
        // gives the range X to X in both the fields and the view model. Setting CUSTOM before
        // updateDateView makes the custom button highlight and triggers the reload.
        datePopup = DatePickerDialog(this) { startDate, endDate ->
            this.startDate = startDate
            this.endDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateView()
        }
        // Starts the first load with the view model's initial selectDateType. If that value
        // matches none of the six cases, no button is highlighted and no date text is set, but
        // loadFirst still runs.
        updateDateView()
    }

    override fun createViewModel(): OneSelfGetCustomerViewModel {
        // Inside apply, value, pages and max resolve to members of this view model. The
        // tvOneselfGetCustomerNum line shows "0" when pages is null, and the five counters are
        // left untouched when value is null.
        return OneSelfGetCustomerViewModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                value?.let { findViewById<TextView>(R.id.tvTotalClue).text = it.clueSum.toString() }
                value?.let { findViewById<TextView>(R.id.tvFirstVisit).text = it.newComerCount.toString() }
                value?.let { findViewById<TextView>(R.id.tvRevisit).text = it.oldComerCount.toString() }
                value?.let { findViewById<TextView>(R.id.tvSubscription).text = it.subscribeCount.toString() }
                value?.let { findViewById<TextView>(R.id.tvContract).text = it.contractCount.toString() }
                findViewById<TextView>(R.id.tvOneselfGetCustomerNum).text = "共${pages?:"0"}个子公司"
                adapter?.apply {
                    // The view model's max and current tab are handed over before
                    // notifyDataSetChanged, so every row redraws with both.
                    maxValue = max
                    tabType = viewModel?.tabSelect
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Each preset button calls its DateUtils helper twice, taking index 0 as the start and
        // index 1 as the end. updateDateView then highlights the button and reloads.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getCurrentDays()[0]
                endTime = DateUtils.getCurrentDays()[1]
                selectDateType = "TODAY"
            }
            updateDateView()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getYesterdays()[0]
                endTime = DateUtils.getYesterdays()[1]
                selectDateType = "YESTERDAY"
            }
            updateDateView()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getWeekdays()[0]
                endTime = DateUtils.getWeekdays()[1]
                selectDateType = "THIS_WEEK"
            }
            updateDateView()
        }
        //本月
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getMonthDays()[0]
                endTime = DateUtils.getMonthDays()[1]
                selectDateType = "THIS_MONTH"
            }
            updateDateView()
        }
        //今年
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getYearDays()[0]
                endTime = DateUtils.getYearDays()[1]
                selectDateType = "THIS_YEAR"
            }
            updateDateView()
        }
        //选择时间
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // No custom range has been picked yet, so the dialog opens prefilled with the view
            // model's current range. Otherwise the remembered range is reapplied at once without
            // the dialog.
            if (startDate.isNullOrEmpty()) {
                datePopup?.apply {
                    setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
                }
            } else {
                viewModel?.apply {
                    startTime = startDate
                    endTime = endDate
                    selectDateType = "CUSTOM"
                }
                updateDateView()
            }
        }
        //修改日期
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            // The dialog opens only when Utils.isFastDoubleClick() returns true. This link is
            // visible only in the CUSTOM state.
            if (Utils.isFastDoubleClick()){
                datePopup?.apply {
                    setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
                }
            }


        }

        // The tab rows change only tabSelect. The date range stays as it is, and loadFirst
        // restarts paging for the new metric.
        findViewById<RelativeLayout>(R.id.rlTotalClue).setOnClickListener {
            viewModel?.tabSelect = "1"
            updateTabSelection()
            viewModel?.loadFirst()
        }

        findViewById<RelativeLayout>(R.id.rlFirstVisit).setOnClickListener {
            viewModel?.tabSelect = "2"
            updateTabSelection()
            viewModel?.loadFirst()
        }

        findViewById<RelativeLayout>(R.id.rlRevisit).setOnClickListener {
            viewModel?.tabSelect = "3"
            updateTabSelection()
            viewModel?.loadFirst()
        }

        findViewById<RelativeLayout>(R.id.rlSubscription).setOnClickListener {
            viewModel?.tabSelect = "4"
            updateTabSelection()
            viewModel?.loadFirst()
        }

        findViewById<RelativeLayout>(R.id.rlContract).setOnClickListener {
            viewModel?.tabSelect = "5"
            updateTabSelection()
            viewModel?.loadFirst()
        }
    }

    /**
     * Reports to RefreshBaseActivity that this screen loads its list in pages.
     */
    override fun isPage(): Boolean {
        return true
    }

    /**
     * 切换搜索日期
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateView(){
        // Clearing all six first leaves at most one date button selected after the when block
        // below.
        resetDateTabs()

        when (viewModel?.selectDateType) {
            "TODAY" -> {
                // TODAY and YESTERDAY show only index 0 from a fresh DateUtils call, not
                // viewModel.startTime. Multi-day presets and CUSTOM show "start到end" from the view
                // model, where a null side would appear as "null".
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays().get(0)
            }
            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays().get(0)
            }
            "THIS_WEEK" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
            }
            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
            }
            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
            }
            "CUSTOM" -> {
                // CUSTOM is the only branch that shows the modify link. Every other branch hides
                // it.
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
            }
        }
        // Every call reloads from the first page, including a tap on the date button that is
        // already selected.
        viewModel?.loadFirst()
    }

    private fun resetDateTabs() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    /**
     * 切换tab
     */
    fun updateTabSelection(){
        // Three parallel sets of views are toggled: the label, the row container and the hint.
        // This keeps all three showing the same tab. A tabSelect outside "1" to "5", or a null
        // view model, leaves every one of them deselected.
        findViewById<TextView>(R.id.tvTotalClue).isSelected = viewModel?.tabSelect == "1"
        findViewById<TextView>(R.id.tvFirstVisit).isSelected = viewModel?.tabSelect == "2"
        findViewById<TextView>(R.id.tvRevisit).isSelected = viewModel?.tabSelect == "3"
        findViewById<TextView>(R.id.tvSubscription).isSelected = viewModel?.tabSelect == "4"
        findViewById<TextView>(R.id.tvContract).isSelected = viewModel?.tabSelect == "5" //合同

        findViewById<RelativeLayout>(R.id.rlTotalClue).isSelected = viewModel?.tabSelect == "1"
        findViewById<RelativeLayout>(R.id.rlFirstVisit).isSelected = viewModel?.tabSelect == "2"
        findViewById<RelativeLayout>(R.id.rlRevisit).isSelected = viewModel?.tabSelect == "3"
        findViewById<RelativeLayout>(R.id.rlSubscription).isSelected = viewModel?.tabSelect == "4"
        findViewById<RelativeLayout>(R.id.rlContract).isSelected = viewModel?.tabSelect == "5" //合同

        findViewById<TextView>(R.id.tvTotalClueHint).isSelected = viewModel?.tabSelect == "1"
        findViewById<TextView>(R.id.tvFirstVisitHint).isSelected = viewModel?.tabSelect == "2"
        findViewById<TextView>(R.id.tvRevisitHint).isSelected = viewModel?.tabSelect == "3"
        findViewById<TextView>(R.id.tvSubscriptionHint).isSelected = viewModel?.tabSelect == "4"
        findViewById<TextView>(R.id.tvContractHint).isSelected = viewModel?.tabSelect == "5" //合同
    }
}
