/*
 * Shows a daily summary screen for the organization identified by the view model's childId, with
 * date tabs that write startTime, endTime and selectDateType into the view model. Every tab
 * handler ends in updateDateTabs, which highlights one tab, writes the date label, decides whether
 * the read-record tip and a 3-second read-log timer apply, and then calls refreshData. refreshData
 * sets the rating icon, asks the view model to reload, drops the today summary for multi-day
 * ranges and redraws the DailyAdapter. childLevel "4" switches the screen between a chart and
 * read-record mode and a sortable mode whose taps open other statistics screens. The handler field
 * is shared by scheduleRefresh and cancelDelayedRefresh, and every scheduling is preceded by a
 * cancel, so at most one read log is pending.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.commom.constant.DailyConstant
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.adapter.ReadRecordAdapter
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult
import com.renbevo.modulecoredaily.model.viewmodel.manager.CaseDailySummarizeModel
import com.renbevo.modulecoredaily.ui.activity.chart.ChartPkDataActivity
import com.renbevo.modulecoredaily.ui.activity.field.CaseDailyActivity
import kotlinx.android.synthetic.main.daily_activity_case_daily_summarize.*

@Route(path = "/modulecoredaily/ui/activity/manager/CaseDailySummarizeSecondActivity")
class CaseDailySummarizeSecondActivity : RefreshBaseActivity<CaseDailySummarizeModel>() {
    // Built once in initInfo over viewModel.interfaceList; refreshData and onActivityResult notify
    // it after that list changes.
    var adapter: DailyAdapter? = null
    // Created once in initInfo; its callback stores the picked range both in startDate/endDate and
    // in the view model.
    var datePopWindow: DatePickerDialog? = null
    // Last custom range picked in the date dialog, kept so a later tap on the custom tab can
    // reapply it without reopening the picker; endDate falls back to startDate when the dialog
    // returns an empty end.
    var startDate: String? = null
    var endDate: String? = null
    // Preview settings (crop off, compression on) used by the view model's pickNext callback.
    var photoEntity: PhotoInterListenerEntity? = null
    // Holds the Handler carrying the pending 3-second read-log post; null when nothing is pending.
    var handler: Handler? = null
    // Rebuilt each time the read-record dialog opens.
    var readRecordAdapter: ReadRecordAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_case_daily_summarize
    }

    // Returns false to the base class's isRefresh check; reloads in this class come from
    // updateDateTabs instead.
    override fun isRefresh(): Boolean {
        return false
    }


    // Wires each view to a handler that receives this activity; the attention label is hidden on
    // this screen.
    override fun initListener() {
        super.initListener()
        tvAttention.setVisibility(View.GONE)
        ivCaseRating.setOnClickListener { view: View -> onRatingClick(this, view) }
        tvDTChooseType.setOnClickListener { view: View -> onChooseTypeClick(this, view) }
        tvToday.setOnClickListener { view: View -> onTodayClick(this, view) }
        tvYesToday.setOnClickListener { view: View -> onYesterdayClick(this, view) }
        tvThisWeek.setOnClickListener { view: View -> onThisWeekClick(this, view) }
        tvThisMonth.setOnClickListener { view: View -> onThisMonthClick(this, view) }
        tvThisYear.setOnClickListener { view: View -> onThisYearClick(this, view) }
        tvTotalDate.setOnClickListener { view: View -> onTotalDateClick(this, view) }
        tvDefine.setOnClickListener { view: View -> onCustomDateClick(this, view) }
        tvChooseDateModify.setOnClickListener { view: View -> onDateModifyClick(this, view) }
        rlReadRecord.setOnClickListener { view: View -> onReadRecordClick(this, view) }
    }


    override fun initInfo() {
        super.initInfo()
        // Watermark text is userName and workNo joined by two spaces; Kotlin string concatenation
        // turns a null part into the text "null".
        WatermarkUtil.addWatermark(this,viewModel?.userName+"  "+viewModel?.workNo)
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        rvCaseListTab.setVisibility(View.GONE)
        tvCaseTitle.rlRight?.setVisibility(View.GONE)
        tvCaseTitle.rlOtherRight?.setVisibility(View.GONE)
        // Lambdas passed to DailyAdapter, in order: an empty item click; "more" by section index
        // (3 channel, 4 sales, 5 key customers, 11 customer-acquisition channels, other indices
        // ignored); drill-down by key; the chart button; and target editing, which opens target
        // management with DAILY_TARGET_REFRESH so onActivityResult can reload targets. All "more"
        // screens get the current date type, range, childId and tips, with
        // CaseDailyActivity.requestCode.
        adapter = DailyAdapter(viewModel?.interfaceList, {
        }, { index, t, position ->
            when (index) {
                3 -> {
                    //渠道统计
                    ChannelStatisticsMoreActivity.start(
                        this, viewModel?.selectDateType, viewModel?.startTime,
                        viewModel?.endTime, viewModel?.childId, viewModel?.tips, CaseDailyActivity.requestCode
                    )
                }
                4 -> {
                    //销售统计
                    ManagerSaleStatisticsMoreActivity.start(
                        this, viewModel?.selectDateType, viewModel?.startTime,
                        viewModel?.endTime, viewModel?.childId, viewModel?.childLevel, viewModel?.tips, CaseDailyActivity.requestCode
                    )
                }
                5 -> {
                    //重点客户统计
                    KeyCustomerMoreActivity.start(
                        this, viewModel?.selectDateType, viewModel?.startTime,
                        viewModel?.endTime, viewModel?.childId, viewModel?.tips, CaseDailyActivity.requestCode
                    )
                }
                11 -> {
                    //获客渠道统计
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
            }
        }, { t, key, type ->
            if (viewModel?.childLevel != "4") {
                // Key drill-down happens only when childLevel is not "4"; a null key or one
                // outside the listed groups does nothing.
                if (key != null) {
                    when (key) {
                        "getCustomerPlay" -> {
                            RoutePaths.instance.openOneselfGetCustomerCompany(viewModel?.childId, viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,viewModel?.tips,viewModel?.childLevel,"1")
                        }
                        "cumulateBuyback",
                        "buyback" -> {
                            // Buyback and order keys are converted by SalesQueryTypeMapper so the
                            // opened statistics screen knows which figure was tapped.
                            RoutePaths.instance.openCompanyCollectionStatistics(viewModel?.childId,viewModel?.childLevel,viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,viewModel?.tips,SalesQueryTypeMapper.toSalesQueryType(key))
                        }
                        "newComerCount",
                        "clComerCount",
                        "oldComerCount",
                        "visitorCount" -> {
                            RoutePaths.instance.openCompanyComeStatistics(viewModel?.childId,viewModel?.childLevel,viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,viewModel?.tips)
                        }
                        "buildingClueCount",
                        "totalClueCount",
                        "channelClueCount" -> {
                            RoutePaths.instance.openCompanyClueStatistics(viewModel?.childId,viewModel?.childLevel,viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,viewModel?.tips)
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
                            RoutePaths.instance.openCompanyOrderStatistics(viewModel?.childId,viewModel?.childLevel,viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,viewModel?.tips,SalesQueryTypeMapper.toSalesQueryType(key),"1")
                        }
                    }
                }
            }
        }, {
            // Logs the chart view before opening the chart screen; logging is skipped for item
            // types sendChartAction does not map, but the screen still opens.
            sendChartAction(it.getItemType())
            //点击更多图表按钮
            ChartPkDataActivity.start(
                this,
                viewModel?.childId,
                viewModel?.startTime,
                viewModel?.endTime,
                viewModel?.selectDateType,
                it.getItemType(),
                CaseDailyActivity.requestCode
            )
        }, { it, targetId ->
            //点击目标编辑
            RoutePaths.instance.openManagementTarget(viewModel?.childId, viewModel?.tips, targetId, it, this, DailyConstant.DAILY_TARGET_REFRESH)
        })
        // Sorting and the chart button are mutually exclusive by childLevel; refreshData sets both
        // again after every load.
        adapter?.sortEnabled = viewModel?.childLevel != "4"
        adapter?.showGoChart = viewModel?.childLevel == "4"
        rvInfo?.adapter = adapter
        // An empty end means a single day was picked, so end becomes start; for example picking
        // only day D gives the range D to D, which updateDateTabs treats as a single-day custom
        // range.
        datePopWindow = DatePickerDialog(this) { start, end ->
            this.startDate = start
            this.endDate = if (end.isNullOrEmpty()) {
                start
            } else {
                end
            }
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) {
                start
            } else {
                end
            }
            // Marks the range as custom, then updateDateTabs redraws the tabs and reloads.
            viewModel?.selectDateType = "CUSTOM"
            updateDateTabs()
        }
        // The type chooser row is hidden, so onChooseTypeClick is not reachable from the layout
        // while this line runs.
        rlDTChooseType.setVisibility(View.GONE)

        // Runs last so the adapter exists before the first refreshData; if selectDateType matches
        // no tab, only refreshData runs.
        updateDateTabs()
    }

    // pickNext copies each image's url into its path before handing the list and index to the
    // preview; an empty list shows nothing.
    override fun createViewModel(): CaseDailySummarizeModel {
        val caseDailySummarizeModel = CaseDailySummarizeModel()
        caseDailySummarizeModel.pickNext = { result, num ->
            if (result.imageList.size > 0) {
                //把图片url放到图片裁剪、压缩参数表中
                for (index in result.imageList.indices) {
                    result.imageList[index].path = result.imageList[index].url
                }
                photoEntity?.showReviewSaveRotate(mActivity, result.imageList, num)
            }
        }
        return caseDailySummarizeModel
    }

    /**
     * 点击评级图标
     */
    private fun onRatingClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // Only startTime is passed to the rating screen, not endTime.
        RoutePaths.instance.openCaseRating(
            activity.viewModel?.childId,
            activity.viewModel?.tips,
            activity.viewModel?.startTime
        )
    }

    /**
     * 点击选择类型
     */
    private fun onChooseTypeClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // Kept selected while the popup is shown and cleared in the dismiss callback.
        tvDTChooseType.setSelected(true)
        // The chosen option is stored in viewModel.page by its position (0 to 4), since every
        // sortCode is "0", and the list reloads.
        val listPopWindow = ListSelectBuildPopWindow<SortResult>(activity, { pos, _ ->
            activity.viewModel?.page = pos
            activity.refreshData()
        })
        listPopWindow.updateData(
            arrayListOf(
                SortResult().apply {
                    this.sortCode = "0"
                    this.sortName = "全部"
                },
                SortResult().apply {
                    this.sortCode = "0"
                    this.sortName = "案前"
                },
                SortResult().apply {
                    this.sortCode = "0"
                    this.sortName = "案中"
                },
                SortResult().apply {
                    this.sortCode = "0"
                    this.sortName = "尾盘"
                },
                SortResult().apply {
                    this.sortCode = "0"
                    this.sortName = "关注"
                }
            ), activity.viewModel!!.page
        ).setOnDismissCallback {
            tvDTChooseType.setSelected(false)
        }.showAsDropDown(view, 0, dp2pxAuto(activity, 10f))
    }

    /**
     * 点击今天
     */
    private fun onTodayClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        // Each preset tab takes element 0 as start and element 1 as end from a fresh DateUtils
        // call, sets the selectDateType string that updateDateTabs switches on, then redraws and
        // reloads.
        activity.viewModel?.startTime = DateUtils.getCurrentDays()[0]
        activity.viewModel?.endTime = DateUtils.getCurrentDays()[1]
        activity.viewModel?.selectDateType = "TODAY"
        activity.updateDateTabs()
    }

    /**
     * 点击昨天
     */
    private fun onYesterdayClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        // For YESTERDAY the label shows only element 0 of getYesterdays, not the range.
        activity.viewModel?.startTime = DateUtils.getYesterdays()[0]
        activity.viewModel?.endTime = DateUtils.getYesterdays()[1]
        activity.viewModel?.selectDateType = "YESTERDAY"
        activity.updateDateTabs()
    }

    /**
     * 点击本周
     */
    private fun onThisWeekClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        // Week, month and year are multi-day, so updateDateTabs hides the read-record row and
        // refreshData removes the today summary.
        activity.viewModel?.startTime = DateUtils.getWeekdays()[0]
        activity.viewModel?.endTime = DateUtils.getWeekdays()[1]
        activity.viewModel?.selectDateType = "THIS_WEEK"
        activity.updateDateTabs()
    }

    /**
     * 点击本月
     */
    private fun onThisMonthClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        activity.viewModel?.startTime = DateUtils.getMonthDays()[0]
        activity.viewModel?.endTime = DateUtils.getMonthDays()[1]
        activity.viewModel?.selectDateType = "THIS_MONTH"
        activity.updateDateTabs()
    }

    /**
     * 点击今年
     */
    private fun onThisYearClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        activity.viewModel?.startTime = DateUtils.getYearDays()[0]
        activity.viewModel?.endTime = DateUtils.getYearDays()[1]
        activity.viewModel?.selectDateType = "THIS_YEAR"
        activity.updateDateTabs()
    }

    /**
     * 点击累计
     */
    private fun onTotalDateClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        // The cumulative range runs from enterDate to today's end; when enterDate is empty it is
        // fetched first and the tab changes only when loadEnterDate calls back.
        if (StringUtls.isNotEmpty(activity.viewModel?.enterDate)) {
            activity.viewModel?.startTime = activity.viewModel?.enterDate
            activity.viewModel?.endTime = DateUtils.getCurrentDays()[1]
            activity.viewModel?.selectDateType = "THIS_TOTAL"
            activity.updateDateTabs()
        } else {
            activity.viewModel?.loadEnterDate {
                activity.viewModel?.startTime = it
                activity.viewModel?.endTime = DateUtils.getCurrentDays()[1]
                activity.viewModel?.selectDateType = "THIS_TOTAL"
                activity.updateDateTabs()
            }
        }

    }

    /**
     * 点击自定义
     */
    private fun onCustomDateClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        // First tap with no stored pick opens the picker seeded with the current range; later taps
        // reapply the stored range without a dialog, and changing it then needs
        // tvChooseDateModify, visible only under CUSTOM.
        if (activity.startDate.isNullOrEmpty()) {
            activity.datePopWindow?.setSelectedDates(activity.viewModel?.startTime, activity.viewModel?.endTime)?.show()
        } else {
            //赋值新的时间标识
            activity.viewModel?.startTime = activity.startDate
            activity.viewModel?.endTime = activity.endDate
            activity.viewModel?.selectDateType = "CUSTOM"
            activity.updateDateTabs()
        }
    }

    /**
     * 点击修改时间
     */
    private fun onDateModifyClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        if (!Utils.isFastDoubleClick()) return
        activity.datePopWindow?.setSelectedDates(activity.viewModel?.startTime, activity.viewModel?.endTime)?.show()
    }

    /**
     * 点击查看明细
     */
    private fun onReadRecordClick(activity: CaseDailySummarizeSecondActivity, view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // Records load before the dialog is built so its adapter is created over the filled
        // readRecordList.
        activity.viewModel?.loadReadRecords {
            activity.showReadRecordDialog()
        }
    }

    /**
     * 选择日期事件
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateTabs() {
        // The read tip and the 3-second read log apply only to single-day ranges (TODAY,
        // YESTERDAY, or CUSTOM with start equal to end) at childLevel "4"; every other case hides
        // rlReadRecord and cancels any pending log.
        clearTabSelection()
        when (viewModel?.selectDateType) {
            "THIS_WEEK" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                // Multi-day labels read "start到end".
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                rlReadRecord.visibility = View.GONE
                cancelDelayedRefresh()
            }
            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                rlReadRecord.visibility = View.GONE
                cancelDelayedRefresh()
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                rlReadRecord.visibility = View.GONE
                cancelDelayedRefresh()
            }
            "THIS_TOTAL" -> {
                tvChooseDateModify.visibility = View.GONE
                tvTotalDate.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                rlReadRecord.visibility = View.GONE
                cancelDelayedRefresh()
            }
            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = viewModel?.startTime + "到" + viewModel?.endTime
                // A custom range whose ends are equal is handled like a single day.
                if (viewModel?.startTime == viewModel?.endTime) {
                    if (viewModel?.childLevel == "4") {
                        loadReadRecordTip()
                        // Cancelling before scheduling means a quick second tap replaces the
                        // pending read log instead of adding another.
                        cancelDelayedRefresh()
                        scheduleRefresh()
                    } else {
                        rlReadRecord.visibility = View.GONE
                        cancelDelayedRefresh()
                    }
                } else {
                    rlReadRecord.visibility = View.GONE
                    cancelDelayedRefresh()
                }

            }
            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
                if (viewModel?.childLevel == "4") {

                    loadReadRecordTip()
                    cancelDelayedRefresh()
                    scheduleRefresh()
                } else {
                    rlReadRecord.visibility = View.GONE
                    cancelDelayedRefresh()
                }
            }
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
                if (viewModel?.childLevel == "4") {

                    loadReadRecordTip()
                    cancelDelayedRefresh()
                    scheduleRefresh()
                } else {
                    rlReadRecord.visibility = View.GONE
                    cancelDelayedRefresh()
                }

            }
        }
        // Always reloads, even when selectDateType matched no tab.
        refreshData()
    }

    // At childLevel "4" the rating icon is shown unless DateUtils.isStepMonth returns true for the
    // range, then updateRatingIcon may still hide it; other levels never show it.
    private fun refreshData() {
        if (viewModel?.childLevel == "4") {
            ivCaseRating.visibility = if (DateUtils.isStepMonth(
                    viewModel?.startTime,
                    viewModel?.endTime
                )
            ) View.GONE else View.VISIBLE
            updateRatingIcon()
        } else {
            ivCaseRating.visibility = View.GONE
        }
        // In the load callback, week, month, year and multi-day custom ranges remove todaySummary
        // from the list; TODAY, YESTERDAY and THIS_TOTAL keep it, and a null todaySummary removes
        // nothing.
        viewModel?.loadDailyData {
            when (viewModel?.selectDateType) {
                "THIS_WEEK", "THIS_MONTH", "THIS_YEAR" -> {
                    viewModel?.todaySummary?.let { it1 -> viewModel?.interfaceList?.remove(it1) }
                }
                "CUSTOM" -> {
                    if (viewModel?.startTime != viewModel?.endTime) {
                        viewModel?.todaySummary?.let { it1 -> viewModel?.interfaceList?.remove(it1) }
                    }
                }
            }
            // Flags are set again before notifyDataSetChanged so the redraw uses them.
            adapter?.sortEnabled = viewModel?.childLevel != "4"
            adapter?.showGoChart = viewModel?.childLevel == "4"
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 获取楼盘评级信息
     */
    private fun updateRatingIcon() {
        // Grades A to D and NONE each get their icon; any other grade, including null, hides the
        // icon even if refreshData just showed it.
        viewModel?.loadBuildingGrade {
            when (viewModel?.buildingGrade?.grade) {
                BuildingGradeEnum.A.value -> {
                    ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_a)
                }
                BuildingGradeEnum.B.value -> {
                    ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_b)
                }
                BuildingGradeEnum.C.value -> {
                    ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_c)
                }
                BuildingGradeEnum.D.value -> {
                    ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_d)
                }
                BuildingGradeEnum.NONE.value -> {
                    ivCaseRating.setImageResource(R.mipmap.clib_icon_rating_none)
                }
                else -> {
                    ivCaseRating.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 清除tab选中事件
     */
    private fun clearTabSelection() {
        // Resets all seven tabs so exactly the tab chosen next in updateDateTabs stays selected.
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvTotalDate.isSelected = false
        tvDefine.isSelected = false
    }

    /**
     * 记录图表查看行为
     */
    private fun sendChartAction(itemType: Int) {
        // Item types 1 to 4 map to chart action types; any other value returns without logging.
        val actionType = when (itemType) {
            1 -> DailyActionTypeEnum.DailyChartPk.type
            2 -> DailyActionTypeEnum.DailyChartCustomer.type
            3 -> DailyActionTypeEnum.DailyChartChannel.type
            4 -> DailyActionTypeEnum.DailyChartSale.type
            else -> return
        }
        viewModel?.commonViewModel?.createDailyActionLog(
            actionType,
            viewModel?.childId,
            viewModel?.organizationName
        )
    }


    /**
     * 3秒后记录浏览
     */
    private fun scheduleRefresh() {
        // Posts viewModel.createReadLog after 3000 ms on a new DelayHandler; callers cancel first
        // so the older handler is not left running.
        val handler =
            DelayHandler()
        // The qualified this is needed because the local val handler shadows the field of the same
        // name.
        this@CaseDailySummarizeSecondActivity.handler = handler
        handler.postDelayed({
            viewModel?.createReadLog()
        }, 3000)
    }

    private fun cancelDelayedRefresh() {
        handler?.run {
            // Passing null removes every pending post on this handler, including the read log.
            removeCallbacksAndMessages(null)
            // Clearing the field makes a later cancel a no-op until scheduleRefresh runs again.
            handler = null
        }
    }


    // A plain Handler subclass; the no-argument constructor binds it to the looper of the thread
    // that creates it, here the UI thread.
    private class DelayHandler : Handler()

    /**
     * 展示浏览记录
     */
    private fun showReadRecordDialog() {
        /**
         * Inflated without a parent; the list shows viewModel.readRecordList vertically.
         */
        val view = LayoutInflater.from(mActivity).inflate(R.layout.daily_dialog_read_record_details, null)

        readRecordAdapter =
            ReadRecordAdapter(mActivity!!, viewModel?.readRecordList)
        view.findViewById<RecyclerView>(R.id.rvReadRecordList).layoutManager = LinearLayoutManager(
            mActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        view.findViewById<RecyclerView>(R.id.rvReadRecordList).adapter = readRecordAdapter
        /**
         * The dialog closes on back, not on outside touch; both the confirm and close buttons only
         * dismiss it.
         */
        BaseDialog.Builder(mActivity).setContentView(view)
            .setDialogOnClickListener(R.id.tvSure) { dialog, clickView ->
                onDialogSureClick(dialog, clickView)
            }
            .setDialogOnClickListener(R.id.ivDialogClose) { dialog, clickView ->
                onDialogCloseClick(dialog, clickView)
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create().show()
    }

    private fun onDialogSureClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    private fun onDialogCloseClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * 获取浏览记录提示
     */
    private fun loadReadRecordTip() {
        // A non-empty tip shows the row with the tip text coloured clib_color_999999 followed by "
        // 查看明细"; an empty tip hides the row.
        viewModel?.loadTips {
            if (StringUtls.isNotEmpty(it)) {
                rlReadRecord.visibility = View.VISIBLE
                tvReadRecordTip.setText(
                    SpannableStringUtils.Builder(it)
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .append(" 查看明细")
                        .create()
                )
            } else {
                rlReadRecord.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from target editing reloads targets; then only rows holding a
        // DailyTargetDataResult are redrawn instead of the whole list.
        if (resultCode == Activity.RESULT_OK && requestCode == DailyConstant.DAILY_TARGET_REFRESH) {
            viewModel?.loadTargets {
                viewModel?.interfaceList?.forEachIndexed { index, baseBean ->
                    if (baseBean is DailyTargetDataResult) {
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun finish() {
        // Every close that goes through finish reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending read log so it does not fire after the screen is destroyed.
        cancelDelayedRefresh()
    }

}
