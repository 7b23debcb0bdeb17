/*
 * Shows a daily summary for one company or department, chosen from a horizontal tab strip, over a
 * date range chosen from preset tabs or a custom picker. The view model holds the shared state:
 * orgId, level, shopName, selectDateType, startTime and endTime. Tab clicks, date changes and
 * every drill-down launch read or write that state. initInfo builds both adapters and the picker,
 * then runs refreshTabData and updateDateViews. Every date change goes through updateDateViews,
 * which marks the active tab, writes the range text and reloads the list. Level "1" hides the Next
 * button and sends drill-downs to the Bu routes instead of the Company routes; daily-list tags 4
 * and 11 open the sales and customer statistics screens.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CaseTabAdapter
import com.renbevo.modulecoredaily.adapter.ManagerDailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.CompanyDailySummarizeModel
import com.renbevo.modulecoredaily.ui.activity.field.CaseDailyActivity
import kotlinx.android.synthetic.main.daily_activity_company_daily_summarize.*

@SuppressLint("NotifyDataSetChanged")
@Route(path = "/modulecoredaily/ui/activity/manager/CompanyDailySummarizeActivity")
class CompanyDailySummarizeActivity :
    RefreshBaseActivity<CompanyDailySummarizeModel>() {

    // Built in initInfo, so it is null until then. Both the custom-date tab and the modify button
    // reuse this one instance.
    var datePopup: DatePickerDialog? = null
    // Remembers the last custom range the picker returned, kept apart from the view model's
    // startTime so tvDefine can bring it back after a preset tab replaced it. It stays null until
    // the picker has returned once.
    var startDate: String? = null
    var endDate: String? = null

    // Created in initInfo over the view model's caseTabList. Selection is stored as isSelect flags
    // on the list items, not in the adapter.
    var companyTabAdapter: CaseTabAdapter? = null
    // Created in initInfo over viewModel.dailyInterfaceList. It is redrawn in full each time
    // loadDailyData finishes.
    var dailyAdapter: ManagerDailyAdapter? = null

    /**
     * 刷新每日简报数据。
     */
    private fun refreshDailyData() {
        // The view model fills the daily list with the current org and date state. The callback
        // only redraws the adapter, so the list must be updated before the callback runs.
        viewModel?.loadDailyData {
            dailyAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 刷新部门Tab数据。
     */
    private fun refreshTabData(onFinished: () -> Unit) {
        // When the tab request finishes, the last item with isSelect == true wins. If none is
        // selected, the index stays 0 and the company name text and shopName are left as they
        // were.
        viewModel?.requestManagerCaseDailyList {
            var selectedTabList = 0
            viewModel?.caseTabList?.forEachIndexed { index, caseTabResult ->
                if (caseTabResult.isSelect == true) {
                    selectedTabList = index
                    tvCompanyName.text = caseTabResult.name
                    viewModel?.shopName = caseTabResult.name
                }
            }
            // Scrolls so the selected tab is visible before the strip is redrawn.
            rvCompanyListTab.smoothScrollToPosition(selectedTabList)
            companyTabAdapter?.notifyDataSetChanged()
            // Runs only after the tab list and the header text are updated; initInfo passes an
            // empty block.
            onFinished()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_company_daily_summarize
    }

    override fun createViewModel(): CompanyDailySummarizeModel {
        return CompanyDailySummarizeModel()
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun initInfo() {
        super.initInfo()
        /*水印*/
        WatermarkUtil.addWatermark(this, viewModel?.userName + "  " + viewModel?.workNo)

        /*列表Tab*/
        rvCompanyListTab.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Marks the first tab selected before the adapter is built. The emptiness check avoids
        // get(0) on an empty list, and the !! makes a null view model throw here.
        if (viewModel!!.caseTabList.isNotEmpty()) {
            viewModel?.caseTabList?.get(0)?.isSelect = true
        }
        // On a tab click, every flag is cleared and only the clicked tab is set. Its orgId, level
        // and name are copied into the view model, so later drill-downs and reloads use the new
        // organisation while the chosen date range stays as it was.
        companyTabAdapter =
            CaseTabAdapter(mActivity!!, viewModel!!.caseTabList) { _, caseTabResult ->
                viewModel?.caseTabList?.forEach {
                    it.isSelect = false
                }
                caseTabResult.isSelect = true
                viewModel?.orgId = caseTabResult.orgId
                viewModel?.level = caseTabResult.level
                viewModel?.shopName = caseTabResult.name
                tvCompanyName.text = caseTabResult.name
                // Same level rule as initInfo: company level "1" has no Next step.
                if (viewModel?.level == "1") {
                    tvNext.visibility = View.GONE
                } else {
                    tvNext.visibility = View.VISIBLE
                }
                companyTabAdapter?.notifyDataSetChanged()
                // Reloads the daily list for the newly selected organisation with the current date
                // range.
                viewModel?.loadDailyData {
                    dailyAdapter?.notifyDataSetChanged()
                }
            }
        rvCompanyListTab.adapter = companyTabAdapter

        /*简报列表*/
        dailyAdapter =
            ManagerDailyAdapter(viewModel?.dailyInterfaceList, { tag, _, _ ->
                if (tag == 4) {
                    /*销售统计*/
                    ManagerSaleStatisticsMoreActivity.start(
                        this,
                        viewModel?.selectDateType,
                        viewModel?.startTime,
                        viewModel?.endTime,
                        viewModel?.orgId,
                        viewModel?.level,
                        viewModel?.shopName,
                        CaseDailyActivity.requestCode
                    )
                } else if (tag == 11) {
                    /*获客统计*/
                    GetCustomerPlayStatisticsMoreActivity.start(
                        this,
                        viewModel?.selectDateType,
                        viewModel?.startTime,
                        viewModel?.endTime,
                        viewModel?.orgId,
                        viewModel?.level,
                        viewModel?.shopName,
                        CaseDailyActivity.requestCode
                    )
                }
            }, { _, code ->
                if (code != null) {
                    // Each metric code picks a statistics route. Level "1" uses the Bu routes, and
                    // any other level uses the Company routes, which also take level. Codes not
                    // listed do nothing. The routes take their arguments in different orders, so
                    // check each call when adding a parameter.
                    when (code) {
                        "getCustomerPlay" -> {
                            if (viewModel?.level == "1") {//公司级别
                                // Unlike the other routes here, this one takes selectDateType
                                // before orgId.
                                RoutePaths.openOneselfGetCustomerDivision(
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.orgId,
                                    viewModel?.shopName,
                                    viewModel?.level
                                )
                            } else {//部门级别
                                // orgId comes first here, and a trailing "1" is passed that the
                                // Division variant does not take.
                                RoutePaths.openOneselfGetCustomerCompany(
                                    viewModel?.orgId,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName,
                                    viewModel?.level,
                                    "1"
                                )
                            }
                        }
                        "visitorCount" -> {
                            if (viewModel?.level == "1") {//公司级别
                                RoutePaths.openBuComeStatistics(
                                    viewModel?.orgId,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName
                                )
                            } else {//部门级别
                                RoutePaths.openCompanyComeStatistics(
                                    viewModel?.orgId,
                                    viewModel?.level,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName
                                )
                            }
                        }
                        "totalClueCount" -> {
                            if (viewModel?.level == "1") {//公司级别
                                // Clue statistics follow the same argument layout as the visitor
                                // routes above.
                                RoutePaths.openBuClueStatistics(
                                    viewModel?.orgId,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName
                                )
                            } else {//部门级别
                                RoutePaths.openCompanyClueStatistics(
                                    viewModel?.orgId,
                                    viewModel?.level,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName
                                )
                            }
                        }
                        "cumulateBuyback",
                        "buyback" -> {
                            // Both buyback codes share one route. The code itself becomes the
                            // query type through SalesQueryTypeMapper, so each code still gets its
                            // own result.
                            if (viewModel?.level == "1") {//公司级别
                                RoutePaths.openBuCollectionStatistics(
                                    viewModel?.orgId,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName,
                                    SalesQueryTypeMapper.toSalesQueryType(code)
                                )
                            } else {//部门级别
                                RoutePaths.openCompanyCollectionStatistics(
                                    viewModel?.orgId,
                                    viewModel?.level,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName,
                                    SalesQueryTypeMapper.toSalesQueryType(code)
                                )
                            }
                        }
                        "fullPayment",
                        "actualSubscribeNetWorth",
                        "cumulateNotContract",
                        "contract",
                        "cumulateContractNetWorth",
                        "notContract",
                        "retreatContract",
                        "subscribe",
                        "contractNetWorth",
                        "retreatSubscribe",
                        "cumulateNotFullPayment",
                        "subscribeNetWorth",
                        "cumulateFullPayment" -> {
                            // Thirteen order-related codes share the order statistics route and
                            // are told apart only by the mapped query type.
                            if (viewModel?.level == "1") {//公司级别
                                RoutePaths.openBuOrderStatistics(
                                    viewModel?.orgId,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName,
                                    SalesQueryTypeMapper.toSalesQueryType(code)
                                )
                            } else {//部门级别
                                // The Company order route takes level and a trailing "1", matching
                                // openOneselfGetCustomerCompany.
                                RoutePaths.openCompanyOrderStatistics(
                                    viewModel?.orgId,
                                    viewModel?.level,
                                    viewModel?.selectDateType,
                                    viewModel?.startTime,
                                    viewModel?.endTime,
                                    viewModel?.shopName,
                                    SalesQueryTypeMapper.toSalesQueryType(code),
                                    "1"
                                )
                            }
                        }
                    }
                }
            })
        // The daily list uses the adapter built above; its tag and code callbacks fire from items
        // in this list.
        rvInfo?.adapter = dailyAdapter

        // A missing or empty end date means a single-day pick, so the end is set to the start. For
        // example, a start S with end "" gives the range S to S for both this screen's fields and
        // the view model.
        datePopup = DatePickerDialog(this) { startDate: String?, endDate: String? ->
            this@CompanyDailySummarizeActivity.startDate = startDate
            this@CompanyDailySummarizeActivity.endDate =
                if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            // Switching the type to CUSTOM lets updateDateViews mark tvDefine and show the modify
            // button, then reload.
            viewModel?.selectDateType = "CUSTOM"
            updateDateViews()
        }

        /*类型选择 - 去掉*/
        rlDTChooseType.visibility = View.GONE
        // Sets the initial Next visibility from the level the view model started with, before any
        // tab is clicked.
        if (viewModel?.level == "1") {
            tvNext.visibility = View.GONE
        } else {
            tvNext.visibility = View.VISIBLE
        }
        // Runs after companyTabAdapter is assigned, because its callback redraws that adapter.
        // updateDateViews then starts the first daily load; the two requests are not ordered
        // against each other.
        refreshTabData {}
        // 刷新日期显示
        updateDateViews()
    }

    override fun initListener() {
        super.initListener()
        /*title - RightCallback*/
        tvCaseTitle.rlRight?.setOnClickListener {
            // Continues only when Utils.isFastDoubleClick() returns true and ignores the click
            // otherwise. The search screen gets the current org and date state.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            SearchCompanyDailySummarizeActivity.launch(
                this,
                viewModel?.orgId,
                viewModel?.level,
                viewModel?.selectDateType,
                viewModel?.startTime,
                viewModel?.endTime
            )
        }
        /*下一步*/
        tvNext.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The current orgId and level are passed twice, followed by the fixed values 0 and 17.
            RoutePaths.openCaseDailySummarize(
                this,
                viewModel?.orgId,
                viewModel?.level,
                viewModel?.orgId,
                viewModel?.level,
                viewModel?.selectDateType,
                viewModel?.startTime,
                viewModel?.endTime,
                0,
                17
            )
        }
        /*日期Tab*/
        tvToday.setOnClickListener {
            // Each preset tab writes both bounds and its type into the view model, then
            // updateDateViews redraws and reloads. The start and end come from separate DateUtils
            // calls.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            updateDateViews()
        }
        tvYesToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            updateDateViews()
        }
        tvThisWeek.setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateViews()
        }
        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateViews()
        }
        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateViews()
        }
        tvDefine.setOnClickListener {
            //自定义日期，未选过日期时弹出日期选择
            if (this@CompanyDailySummarizeActivity.startDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = this@CompanyDailySummarizeActivity.startDate
                viewModel?.endTime = this@CompanyDailySummarizeActivity.endDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateViews()
            }
        }
        tvChooseDateModify.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // This button is visible only in CUSTOM mode, so it edits an existing custom range.
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
    }

    /**
     * 统一刷新日期Tab、日期文案与日报数据。
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateViews() {
        // Clearing first keeps one date tab selected at most. An unknown selectDateType leaves
        // none selected and the text unchanged, but the data still reloads below.
        clearDateSelections()
        when (viewModel?.selectDateType) {
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Today and yesterday show one date taken directly from DateUtils, not from the
                // view model's startTime.
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }

            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }

            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "CUSTOM" -> {
                // Only custom mode exposes the modify button; every preset branch hides it.
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        // Every date change ends here, so each tab click and picker result triggers one daily
        // reload.
        refreshDailyData()
    }

    /**
     * 清除日期Tab选中态。
     */
    private fun clearDateSelections() {
        // Clears the selected state of all six date tabs.
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports RESULT_OK to the launching screen whatever the user did here.
        setResult(Activity.RESULT_OK)
    }
}
