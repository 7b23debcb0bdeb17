/*
 * Shows daily report figures for one selected case tab over a chosen date range, and routes taps
 * on the figures to detail screens and charts. initInfo builds the tab strip, the DailyAdapter and
 * the date picker, then refreshTabData loads the tabs and hands off to updateDateSelection. Every
 * date button and the picker write startTime, endTime and selectDateType into the view model and
 * then call updateDateSelection. That method highlights the button, manages the read-record tip
 * and the delayed read log, and ends in updateRatingIcon, which reloads the data and calls
 * dropMultiDaySummary. All selection state lives in the view model, and delayHandler must be
 * cancelled before a new read log is scheduled.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.constant.DailyConstant
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.adapter.CaseTabAdapter
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.adapter.ReadRecordAdapter
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult
import com.renbevo.modulecoredaily.model.viewmodel.manager.CaseDailySummarizeModel
import com.renbevo.modulecoredaily.ui.activity.chart.ChartPkDataActivity
import com.renbevo.modulecoredaily.ui.activity.field.CaseDailyActivity
import kotlinx.android.synthetic.main.daily_activity_case_daily_summarize.*

@Route(path = "/modulecoredaily/ui/activity/manager/CaseDailySummarizeActivity")
class CaseDailySummarizeActivity : RefreshBaseActivity<CaseDailySummarizeModel>() {

    var tabAdapter: CaseTabAdapter? = null
    var dailyAdapter: DailyAdapter? = null
    // Picker created in initInfo; its callback stores the picked range as a CUSTOM selection.
    var datePopWindow: DatePickerDialog? = null
    // Built in initInfo; the pickNext image preview uses it, so previews opened before initInfo do
    // nothing.
    var photoEntity: PhotoInterListenerEntity? = null
    // Last range picked in the picker. tvDefine reuses it instead of reopening the picker once it
    // is non-empty.
    var customStartDate: String? = null
    var customEndDate: String? = null
    // Holds the only pending read-log post; non-null only between scheduleRefresh and
    // cancelRefreshHandlerStatic.
    var delayHandler: Handler? = null
    // Rebuilt every time the read-record dialog opens, around the view model's current
    // readRecordList.
    var readRecordAdapter: ReadRecordAdapter? = null

    override fun getLayoutRes(): Int = R.layout.daily_activity_case_daily_summarize

    override fun isRefresh(): Boolean = false
    // pickNext opens a rotate-and-save preview of a result's images at the tapped position; an
    // empty imageList opens nothing.
    override fun createViewModel() = CaseDailySummarizeModel().apply {
        pickNext = { result, position ->
            if (result.imageList.size > 0) {
                // The preview is given path, so each image's url is copied into path first.
                result.imageList.forEach { it.path = it.url }
                photoEntity?.showReviewSaveRotate(mActivity, result.imageList, position)
            }
        }
    }


    // Order matters: the tab strip and adapters must exist before refreshTabData's callback runs
    // updateDateSelection, which loads data into them.
    override fun initInfo() {
        super.initInfo()
        // Two spaces separate userName and workNo. A null view model would render each part as the
        // text null.
        val userName = "${viewModel?.userName}  ${viewModel?.workNo}"
        WatermarkUtil.addWatermark(this, userName)
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        rvCaseListTab.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Preselects the first tab. The size check prevents get(0) from throwing on an empty list.
        if (viewModel!!.caseTabList.size > 0) {
            viewModel?.caseTabList?.get(0)?.isSelect = true
        }
        // Tab tap: makes the tapped tab current, copies its org id, level, name and status into
        // the view model, then refreshes the header and reloads data.
        tabAdapter = CaseTabAdapter(mActivity!!, viewModel!!.caseTabList) { position, data ->
            viewModel?.caseTabList?.forEach {
                it.isSelect = false
            }
            data.isSelect = true
            viewModel?.childId = data.orgId
            viewModel?.childLevel = data.level
            viewModel?.tips = data.name
            viewModel?.housesStatus = StringUtls.stringToInt(data.housesStatus)
            tvCaseName.text = data.name
            // Must run after housesStatus is set, because it reads that value to decide whether to
            // show the status tip and hide the tab strip.
            updateCaseStatus()
            // Only level "4" tabs get the follow button, the rating icon, the total-date button,
            // the read-record tip and the delayed read log.
            if (data.level == "4") {
                tvAttention.visibility = View.VISIBLE
                // The rating icon is hidden when DateUtils.isStepMonth reports the current range
                // as stepping across months.
                ivCaseRating.visibility =
                    if (DateUtils.isStepMonth(viewModel?.startTime, viewModel?.endTime)) View.GONE else View.VISIBLE
                tvTotalDate.visibility = View.VISIBLE
                loadBuildingGrade()
                showReadRecordTip()
                // The cancel comes before the schedule so only one read-log post is ever pending.
                // Without it, the old post would survive and become unreachable.
                cancelRefreshHandlerStatic()
                scheduleRefresh()
            } else {
                tvAttention.visibility = View.GONE
                rlReadRecord.visibility = View.GONE
                tvTotalDate.visibility = View.GONE
                cancelRefreshHandlerStatic()
                ivCaseRating.visibility = View.GONE
            }
            // The follow label always mirrors the tapped tab's isFocusOn, whatever its level.
            if (data.isFocusOn == true) {
                tvAttention.text = "已关注"
                tvAttention.isSelected = true
            } else {
                tvAttention.text = "关注"
                tvAttention.isSelected = false
            }
            tabAdapter?.notifyDataSetChanged()
            // Level "4" keeps the current date type. THIS_TOTAL first re-fetches enterDate because
            // the total range starts at the tab's own entry date. That path skips
            // dropMultiDaySummary, which does nothing for THIS_TOTAL anyway.
            if (data.level == "4") {
                if (viewModel?.selectDateType == "THIS_TOTAL") {
                    viewModel?.loadEnterDate {
                        viewModel?.startTime = it
                        viewModel?.loadDailyData {
                            dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
                            dailyAdapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    viewModel?.loadDailyData {
                        dropMultiDaySummary()
                        dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
                        dailyAdapter?.notifyDataSetChanged()
                    }
                }
            } else {
                // Any other level falls back to today. updateDateSelection then reloads the data
                // through updateRatingIcon.
                viewModel?.startTime = DateUtils.getCurrentDays()[0]
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "TODAY"
                updateDateSelection()
            }
        }
        rvCaseListTab.adapter = tabAdapter

        // Five callbacks are passed. The first is a no-op; the others handle section "more" taps,
        // figure taps, chart taps and target entry.
        dailyAdapter = DailyAdapter(
            viewModel?.interfaceList,
            { },
            { type, _, _ ->
                // 3: channel, 4: sale, 5: key customer, 11: get customer play
                when (type) {
                    // Each detail screen gets the current range and tab and is started with
                    // CaseDailyActivity.requestCode. onActivityResult does not act on that code.
                    3 -> {
                        ChannelStatisticsMoreActivity.start(
                            this,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.childId,
                            viewModel?.tips,
                            CaseDailyActivity.requestCode
                        )
                    }
                    4 -> {
                        ManagerSaleStatisticsMoreActivity.start(
                            this,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.childId,
                            viewModel?.childLevel,
                            viewModel?.tips,
                            CaseDailyActivity.requestCode
                        )
                    }
                    5 -> {
                        KeyCustomerMoreActivity.start(
                            this,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.childId,
                            viewModel?.tips,
                            CaseDailyActivity.requestCode
                        )
                    }
                    11 -> {
                        GetCustomerPlayStatisticsMoreActivity.start(
                            this,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.childId,
                            viewModel?.childLevel,
                            viewModel?.tips,
                            CaseDailyActivity.requestCode
                        )
                    }
                    else -> {

                    }
                }
            },
            { _, key, _ ->
                if (viewModel?.childLevel != "4") {
                    // Tabs not at level "4" open company-wide statistics routes. Level "4" tabs
                    // open the building routes in the else branch.
                    when (key) {
                        "getCustomerPlay" -> {
                            // The trailing "1" is passed through to the route as is.
                            RoutePaths.openOneselfGetCustomerCompany(
                                viewModel?.childId,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                viewModel?.childLevel,
                                "1"
                            )
                        }
                        "newComerCount", "clComerCount",
                        "oldComerCount", "visitorCount",
                        -> {
                            RoutePaths.openCompanyComeStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips
                            )

                        }
                        "cumulateBuyback", "buyback",
                        -> {
                            // toSalesQueryType turns the tapped key into the query type, so
                            // buyback and cumulateBuyback open the same screen with different
                            // queries.
                            RoutePaths.openCompanyCollectionStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                SalesQueryTypeMapper.toSalesQueryType(key)
                            )
                        }
                        "buildingClueCount", "totalClueCount",
                        "channelClueCount",
                        -> {
                            RoutePaths.openCompanyClueStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips
                            )
                        }
                        "fullPayment", "actualSubscribeNetWorth",
                        "cumulateNotContract", "contract",
                        "cumulateContractNetWorth", "notContract",
                        "retreatContract", "subscribe",
                        "contractNetWorth", "retreatSubscribe",
                        "cumulateNotFullPayment", "subscribeNetWorth",
                        "cumulateFullPayment",
                        -> {
                            // The order keys share one screen, told apart by the query type mapped
                            // from the key.
                            RoutePaths.openCompanyOrderStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                SalesQueryTypeMapper.toSalesQueryType(key),
                                "1"
                            )
                        }
                        else -> {

                        }
                    }
                } else {
                    // Building routes also take organizationId, a null argument and childLevel a
                    // second time.
                    when (key) {
                        "cumulateBuyback", "buyback",
                        -> {
                            RoutePaths.openBuildingCollectionStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                SalesQueryTypeMapper.toSalesQueryType(key),
                                viewModel?.organizationId,
                                null,
                                viewModel?.childLevel
                            )
                        }
                        "newComerCount", "clComerCount",
                        "oldComerCount", "visitorCount",
                        -> {
                            RoutePaths.openBuildingComeStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                viewModel?.organizationId,
                                null,
                                viewModel?.childLevel
                            )
                        }
                        "buildingClueCount", "totalClueCount",
                        "channelClueCount",
                        -> {
                            RoutePaths.openBuildingClueStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                viewModel?.organizationId,
                                null,
                                viewModel?.childLevel
                            )
                        }
                        "fullPayment", "actualSubscribeNetWorth",
                        "cumulateNotContract", "contract",
                        "cumulateContractNetWorth", "notContract",
                        "retreatContract", "subscribe",
                        "contractNetWorth", "retreatSubscribe",
                        "cumulateNotFullPayment", "subscribeNetWorth",
                        "cumulateFullPayment",
                        -> {
                            // Unlike the other building routes, the order route takes an extra "1"
                            // before the trailing childLevel.
                            RoutePaths.openBuildingOrderStatistics(
                                viewModel?.childId,
                                viewModel?.childLevel,
                                viewModel?.selectDateType,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                viewModel?.tips,
                                SalesQueryTypeMapper.toSalesQueryType(key),
                                viewModel?.organizationId,
                                null,
                                "1",
                                viewModel?.childLevel
                            )
                        }
                        else -> {

                        }
                    }
                }
            },
            {
                // The chart action is logged before the chart screen opens; types outside 1 to 4
                // open the chart without a log.
                recordChartAction(it.getItemType())
                ChartPkDataActivity.start(
                    this, viewModel?.childId,
                    viewModel?.startTime, viewModel?.endTime, viewModel?.selectDateType, it.getItemType(),
                    CaseDailyActivity.requestCode
                )
            },
            { date, index ->
                // 数据指标录入
                RoutePaths.openManagementTarget(
                    viewModel?.childId, viewModel?.orgName, index,
                    date, this, DailyConstant.DAILY_TARGET_REFRESH
                )
            }
        )
        // Initial value. Every data reload sets it again from childLevel.
        dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
        rvInfo?.adapter = dailyAdapter
        tvTotalDate.visibility = if (viewModel?.childLevel == "4") View.VISIBLE else View.GONE
        // Picker result: when no end date comes back, the end is set to the start. A single pick
        // of day D gives D to D, which later counts as a single-day range.
        datePopWindow = DatePickerDialog(this, { startDate, endDate ->
            customStartDate = startDate
            customEndDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        })
        // The type-filter row starts hidden.
        rlDTChooseType.visibility = View.GONE
        // The first data load happens here, through updateDateSelection and then updateRatingIcon,
        // once the tab list has arrived.
        refreshTabData {
            updateDateSelection()
        }
        // Runs right away with whatever housesStatus the view model already holds, before the tab
        // list loads.
        updateCaseStatus()
    }


    override fun initListener() {
        super.initListener()
        // Opens the rating screen for the current tab and start date.
        ivCaseRating.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                RoutePaths.openCaseRating(
                    viewModel?.childId,
                    viewModel?.tips,
                    viewModel?.startTime
                )
            }
        }

        // Toggles follow on the selected tab. The tab flag and the label change only inside the
        // success callbacks, so a failed request leaves them unchanged.
        tvAttention.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                viewModel?.caseTabList?.forEach {
                    if (it.isSelect == true) {
                        if (it.isFocusOn == true) {
                            viewModel?.cancelAttention(viewModel?.organizationId, it.orgId) {
                                it.isFocusOn = false
                                tvAttention.isSelected = false
                                tvAttention.text = "关注"
                                Toast.makeText(this@CaseDailySummarizeActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            viewModel?.addAttention(viewModel?.organizationId, it.orgId) {
                                tvAttention.isSelected = true
                                it.isFocusOn = true
                                tvAttention.text = "已关注"
                                Toast.makeText(this@CaseDailySummarizeActivity, "关注成功", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }

        // Opens the search screen scoped to the top organization and the current range.
        tvCaseTitle.rlRight?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                SearchCaseSummarizeDailyListActivity.launch(
                    this,
                    viewModel?.organizationId,
                    viewModel?.organizationLevel,
                    viewModel?.selectDateType,
                    viewModel?.startTime,
                    viewModel?.endTime
                )
            }
        }

        // Filter popup with five options. All share sortCode "0", so only the picked index is
        // kept, in viewModel.page. The data is then reloaded through updateRatingIcon.
        tvDTChooseType.setOnClickListener { view ->
            if (Utils.isFastDoubleClick()) {
                tvDTChooseType.isSelected = true
                val listSelectBuildPopWindow = ListSelectBuildPopWindow<SortResult>(this) { index, _ ->
                    viewModel?.page = index
                    updateRatingIcon()
                }
                listSelectBuildPopWindow.updateData(
                    arrayListOf(
                        SortResult().apply { sortCode = "0"; sortName = "全部" },
                        SortResult().apply { sortCode = "0"; sortName = "案前" },
                        SortResult().apply { sortCode = "0"; sortName = "案中" },
                        SortResult().apply { sortCode = "0"; sortName = "尾盘" },
                        SortResult().apply { sortCode = "0"; sortName = "关注" }
                    ), viewModel!!.page
                ).setOnDismissCallback {
                    // Clears the pressed look when the popup closes by any means.
                    tvDTChooseType.isSelected = false
                }.showAsDropDown(
                    view, 0, dp2pxAuto(
                        this, 10F
                    )
                )
            }
        }

        // The preset buttons below write the range and type, then let updateDateSelection do all
        // the UI work and the reload. They skip the double-click gate used elsewhere.
        tvToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            updateDateSelection()
        }

        tvYesToday.setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            updateDateSelection()
        }

        tvThisWeek.setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateSelection()
        }

        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateSelection()
        }

        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateSelection()
        }

        // The total range runs from enterDate to today. A cached enterDate is used directly;
        // otherwise it is loaded first and the same steps run in the callback.
        tvTotalDate.setOnClickListener {
            if (StringUtls.isNotEmpty(viewModel?.enterDate)) {
                viewModel?.startTime = viewModel?.enterDate
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            } else {
                viewModel?.loadEnterDate {
                    viewModel?.startTime = it
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    updateDateSelection()
                }
            }
        }

        // The first tap opens the picker at the current range. Later taps reapply the remembered
        // custom range without the picker; tvChooseDateModify changes it.
        tvDefine.setOnClickListener {
            if (customStartDate.isNullOrEmpty()) {
                datePopWindow?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = customStartDate
                viewModel?.endTime = customEndDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateSelection()
            }
        }

        tvChooseDateModify.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                datePopWindow?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            }
        }

        // Records are loaded before the dialog is built, so the new adapter receives the fresh
        // list.
        rlReadRecord.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                viewModel?.loadReadRecords {
                    showReadRecordDialog()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateDateSelection() {
        resetDateButtons()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // Shows the date from DateUtils rather than startTime. It matches because the
                // TODAY button set startTime from the same call.
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
                if (viewModel?.childLevel == "4") {
                    showReadRecordTip()
                    cancelRefreshHandlerStatic()
                    scheduleRefresh()
                } else {
                    rlReadRecord.visibility = View.GONE
                    cancelRefreshHandlerStatic()
                }
            }
            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
                if (viewModel?.childLevel == "4") {
                    showReadRecordTip()
                    cancelRefreshHandlerStatic()
                    scheduleRefresh()
                } else {
                    rlReadRecord.visibility = View.GONE
                    cancelRefreshHandlerStatic()
                }
            }
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                // Range text is start and end joined by 到.
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                rlReadRecord.visibility = View.GONE
                cancelRefreshHandlerStatic()
            }
            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                rlReadRecord.visibility = View.GONE
                cancelRefreshHandlerStatic()
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                rlReadRecord.visibility = View.GONE
                cancelRefreshHandlerStatic()
            }
            "THIS_TOTAL" -> {
                tvChooseDateModify.visibility = View.GONE
                tvTotalDate.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                rlReadRecord.visibility = View.GONE
                cancelRefreshHandlerStatic()
            }
            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
                // A custom range whose start equals its end is treated like TODAY or YESTERDAY.
                if (viewModel?.startTime == viewModel?.endTime) {
                    if (viewModel?.childLevel == "4") {
                        showReadRecordTip()
                        cancelRefreshHandlerStatic()
                        scheduleRefresh()
                    } else {
                        rlReadRecord.visibility = View.GONE
                        cancelRefreshHandlerStatic()
                    }
                } else {
                    rlReadRecord.visibility = View.GONE
                    cancelRefreshHandlerStatic()
                }
            }
        }
        // Always last, so every date change ends in a data reload.
        updateRatingIcon()
    }

    // Besides setting the rating icon, this reloads the daily data. The filter popup and
    // updateDateSelection rely on it for that reason.
    private fun updateRatingIcon() {
        val show = viewModel?.childLevel == "4"
        if (show) {
            ivCaseRating.visibility =
                if (DateUtils.isStepMonth(viewModel?.startTime, viewModel?.endTime)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // Runs after the icon was made visible, so a grade with no matching icon can still
            // hide it.
            loadBuildingGrade()
        } else {
            ivCaseRating.visibility = View.GONE
        }
        viewModel?.loadDailyData {
            // Must run before the notify calls so the removed summary item never reaches the
            // adapter.
            dropMultiDaySummary()
            dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
            dailyAdapter?.notifyDataSetChanged()
        }
    }

    // Drops the view model's todaySummary item from the list for week, month and year ranges and
    // for multi-day custom ranges. The other types keep it. A null todaySummary removes nothing.
    private fun dropMultiDaySummary() {
        when (viewModel?.selectDateType) {
            "TODAY" -> {
            }
            "YESTERDAY" -> {
            }
            "THIS_WEEK" -> {
                viewModel?.todaySummary?.let { viewModel?.interfaceList?.remove(it) }
            }
            "THIS_MONTH" -> {
                viewModel?.todaySummary?.let { viewModel?.interfaceList?.remove(it) }
            }
            "THIS_YEAR" -> {
                viewModel?.todaySummary?.let { viewModel?.interfaceList?.remove(it) }
            }
            "THIS_TOTAL" -> {
            }
            "CUSTOM" -> {
                // A custom range of D to D counts as a single day and keeps the summary.
                if (viewModel?.startTime != viewModel?.endTime) {
                    viewModel?.todaySummary?.let { viewModel?.interfaceList?.remove(it) }
                }
            }
        }
    }

    // Maps chart types 1 to 4 to their DailyActionTypeEnum values and logs them for the current
    // tab and user; any other type logs nothing.
    private fun recordChartAction(chartType: Int) {
        when (chartType) {
            1 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartPk.type,
                    viewModel?.childId,
                    viewModel?.userId
                )
            }
            2 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartCustomer.type,
                    viewModel?.childId,
                    viewModel?.userId
                )
            }
            3 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartChannel.type,
                    viewModel?.childId,
                    viewModel?.userId
                )
            }
            4 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartSale.type,
                    viewModel?.childId,
                    viewModel?.userId
                )
            }
        }
    }

    // Clears every date button, so the caller's single isSelected=true leaves exactly one
    // highlighted.
    private fun resetDateButtons() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvTotalDate.isSelected = false
        tvDefine.isSelected = false
    }

    // Removes every pending post on the handler and drops it. Calling this again while the field
    // is null does nothing, so callers may call it freely.
    private fun cancelRefreshHandlerStatic() {
        delayHandler?.let {
            it.removeCallbacksAndMessages(null)
            delayHandler = null
        }
    }

    // Posts createReadLog 3000 ms later on a fresh handler. This method does not cancel an earlier
    // handler itself, so callers cancel first.
    private fun scheduleRefresh() {
        delayHandler = DelayHandler()
        delayHandler?.postDelayed({
            viewModel?.createReadLog()
        }, 3000)
    }

    // Fetches the tip text. Non-empty text shows the row, styled with colour clib_color_999999 and
    // followed by a details prompt. Empty text hides the row.
    private fun showReadRecordTip() {
        viewModel?.loadTips {
            if (StringUtls.isNotEmpty(it)) {
                rlReadRecord.visibility = View.VISIBLE
                tvReadRecordTip.text = SpannableStringUtils.Builder(it).apply {
                    setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                    append(" 查看明细")
                }.create()
            } else {
                rlReadRecord.visibility = View.GONE
            }
        }
    }

    // Dialog listing read records. It is inflated with a null parent and closed by either tvSure
    // or ivDialogClose. Back dismisses it; touches outside do not.
    private fun showReadRecordDialog() {
        val view = LayoutInflater.from(mActivity)
            .inflate(R.layout.daily_dialog_read_record_details, null)
        readRecordAdapter = ReadRecordAdapter(mActivity!!, viewModel?.readRecordList)
        view.findViewById<RecyclerView>(R.id.rvReadRecordList).apply {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        }
        view.findViewById<RecyclerView>(R.id.rvReadRecordList).adapter = readRecordAdapter
        BaseDialog.Builder(mActivity).setContentView(view)
            .setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.ivDialogClose) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true).setCanceledOnTouchOutside(false).create().show()
    }

    // Every exit reports RESULT_OK to the caller, whatever happened on this screen.
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    // Drops any pending read-log post so createReadLog does not fire after the screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        cancelRefreshHandlerStatic()
    }

    // Only an OK result for DAILY_TARGET_REFRESH does anything. Targets are reloaded, and only the
    // DailyTargetDataResult rows are redrawn, by their index in interfaceList.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DailyConstant.DAILY_TARGET_REFRESH -> {
                    viewModel?.loadTargets {
                        viewModel?.interfaceList?.forEachIndexed { index, any ->
                            if (any is DailyTargetDataResult) {
                                dailyAdapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    // Loads the tab list, copies the selected tab's name, follow state and button visibility into
    // the header, scrolls to it, then runs callback. If several tabs are selected the last one
    // wins; if none is, it scrolls to 0 and leaves the header unchanged.
    private fun refreshTabData(callback: () -> Unit) {
        viewModel?.loadManagerCaseDailyList {
            var pos = 0
            viewModel?.caseTabList?.forEachIndexed { index, caseTabResult ->
                if (caseTabResult.isSelect == true) {
                    tvCaseName.text = caseTabResult.name
                    viewModel?.tips = caseTabResult.name

                    // Same rule as a tab tap: only level "4" shows the follow button.
                    if (caseTabResult.level == "4") {
                        tvAttention.visibility = View.VISIBLE
                    } else {
                        tvAttention.visibility = View.GONE
                    }
                    if (caseTabResult.isFocusOn == true) {
                        tvAttention.text = "已关注"
                        tvAttention.isSelected = true
                    } else {
                        tvAttention.text = "关注"
                        tvAttention.isSelected = false
                    }

                    pos = index
                }
            }
            // Scrolls before notifying, using the index found in the loop above.
            rvCaseListTab.smoothScrollToPosition(pos)
            tabAdapter?.notifyDataSetChanged()
            callback()
        }
    }

    // housesStatus 4, 5 and 6 each show their own tip, switch the header name and tips to orgName,
    // and hide the tab strip and both title actions. Any other value hides the tip and shows them
    // again.
    private fun updateCaseStatus() {
        if (viewModel?.housesStatus == 4) {
            rlTip.visibility = View.VISIBLE
            tvTip.text = "该项目已停售，您可点选日期查看历史日报数据"
            tvCaseName.text = viewModel?.orgName
            viewModel?.tips = viewModel?.orgName
            rvCaseListTab.visibility = View.GONE
            tvCaseTitle.rlRight?.visibility = View.GONE
            tvCaseTitle.rlOtherRight?.visibility = View.GONE
        } else if (viewModel?.housesStatus == 5) {
            rlTip.visibility = View.VISIBLE
            tvTip.text = "该项目已撤场，您可点选日期查看历史日报数据"
            tvCaseName.text = viewModel?.orgName
            viewModel?.tips = viewModel?.orgName
            rvCaseListTab.visibility = View.GONE
            tvCaseTitle.rlRight?.visibility = View.GONE
            tvCaseTitle.rlOtherRight?.visibility = View.GONE
        } else if (viewModel?.housesStatus == 6) {
            rlTip.visibility = View.VISIBLE
            tvTip.text = "该项目已结案，您可点选日期查看历史日报数据"
            tvCaseName.text = viewModel?.orgName
            viewModel?.tips = viewModel?.orgName
            rvCaseListTab.visibility = View.GONE
            tvCaseTitle.rlRight?.visibility = View.GONE
            tvCaseTitle.rlOtherRight?.visibility = View.GONE
        } else {
            rlTip.visibility = View.GONE
            rvCaseListTab.visibility = View.VISIBLE
            tvCaseTitle.rlRight?.visibility = View.VISIBLE
            tvCaseTitle.rlOtherRight?.visibility = View.VISIBLE
        }
    }

    // Sets the icon for grades A, B, C, D and NONE. Any other grade, including a null one, hides
    // the icon. The callers set visibility before calling this, so the hide takes effect.
    private fun loadBuildingGrade() {
        viewModel?.loadBuildingGrade {
            if (viewModel?.buildingGrade?.grade == BuildingGradeEnum.A.value) {
                ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_a)
            } else if (viewModel?.buildingGrade?.grade == BuildingGradeEnum.B.value) {
                ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_b)
            } else if (viewModel?.buildingGrade?.grade == BuildingGradeEnum.C.value) {
                ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_c)
            } else if (viewModel?.buildingGrade?.grade == BuildingGradeEnum.D.value) {
                ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_d)
            } else if (viewModel?.buildingGrade?.grade == BuildingGradeEnum.NONE.value) {
                ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_none)
            } else {
                ivCaseRating.visibility = View.GONE
            }
        }
    }

    // Adds nothing to Handler. The no-argument constructor binds it to the Looper of the creating
    // thread, here the UI thread, so createReadLog runs there.
    private class DelayHandler :
        Handler()

}
