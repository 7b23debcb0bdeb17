/*
 * Shows a keyword search over case organizations and the daily summary of the organization picked
 * from the result tabs. Each edit in the search box schedules a search 500 ms later, and it runs
 * only if the text has not changed since. The search calls updateSelectedOrgName and then
 * requestData, which selects the first tab, fills the header and loads the daily list. Tapping a
 * tab repeats the same selection and reload for that tab. The view model holds the shared state
 * that loads and navigation read: childId, childLevel, tips, the date type and range, and the
 * lists behind both adapters. Tabs at level "4" also get the follow button, the rating icon, the
 * read-record tip and a read log posted 3 seconds later through delayHandler.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.commom.constant.DailyConstant
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.adapter.ReadRecordAdapter
import com.renbevo.modulecoredaily.adapter.CaseTabAdapter
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult
import com.renbevo.modulecoredaily.model.viewmodel.manager.CaseDailySummarizeModel
import com.renbevo.modulecoredaily.ui.activity.chart.ChartPkDataActivity
import com.renbevo.modulecoredaily.ui.activity.field.CaseDailyActivity
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.SalesQueryTypeMapper
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.utils.ActivityStarter

/**
 * The base class supplies the view model through createViewModel, and getRvInfo returns the list
 * that the daily adapter is attached to.
 */
class SearchCaseSummarizeDailyListActivity : RefreshBaseActivity<CaseDailySummarizeModel>() {

    /**
     * Drives the horizontal tab strip over viewModel.caseTabList. Its click callback is where a
     * tapped tab becomes the current childId, childLevel and tips.
     */
    var tabAdapter: CaseTabAdapter? = null
    /**
     * Renders viewModel.interfaceList. sortEnabled and showGoChart are set again after every load,
     * because the selected tab's level can change between loads.
     */
    var dailyAdapter: DailyAdapter? = null
    /**
     * Replaced with a new instance each time the read-record dialog opens.
     */
    var readRecordAdapter: ReadRecordAdapter? = null

    /**
     * Set up with cropping off and compression on. pickNext uses it to preview a summary's images.
     */
    var photoEntity: PhotoInterListenerEntity? = null

    /**当前输入的搜索关键字，延迟搜索时用于判断输入是否已变化*/
    var searchKeyword: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_search_case_daily_summaize_list
    }

    override fun initInfo() {
        super.initInfo()
        // Adds status bar padding to the search header so the content starts below the status bar.
        StatusBarUtil.setTabStausBarPadding(findViewById<FrameLayout>(R.id.flSearchContent))
        // The watermark text combines userName and workNo. A null value appears as the text
        // "null", because a Kotlin string template prints null that way.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)

        findViewById<RecyclerView>(R.id.rvCaseListTab).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        // Marks the first tab before the adapter is built, so the first render shows it
        // highlighted. The size check avoids an index error when the list is empty.
        if (viewModel!!.caseTabList.size > 0) {
            viewModel?.caseTabList?.get(0)?.isSelect = true
        }
        // Tab click callback. It clears isSelect on every tab, then marks the tapped one and
        // copies its orgId, name and level into the view model. Every later load and navigation
        // reads those values.
        tabAdapter = CaseTabAdapter(
            mActivity!!, viewModel!!.caseTabList,
            { _, result ->
                viewModel?.caseTabList?.forEach {
                    it.isSelect = false
                }
                result.isSelect = true
                viewModel?.childId = result.orgId
                viewModel?.tips = result.name
                viewModel?.childLevel = result.level
                findViewById<TextView>(R.id.tvCaseName).text = result.name
                // The follow button and rating icon appear only for level "4". The icon is also
                // hidden when DateUtils.isStepMonth returns true for the current start and end
                // times.
                if (result.level == "4") {
                    findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCaseRating).visibility =
                        if (!DateUtils.isStepMonth(viewModel?.startTime, viewModel?.endTime)) View.VISIBLE else View.GONE
                    refreshRatingIcon()
                } else {
                    findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivCaseRating).visibility = View.GONE
                }
                // The follow label and selected state are set from the tab even when the button is
                // hidden, so they are already correct if the tab is shown again.
                if (result.isFocusOn == true) {
                    findViewById<TextView>(R.id.tvAttention).text = "已关注"
                    findViewById<TextView>(R.id.tvAttention).isSelected = true
                } else {
                    findViewById<TextView>(R.id.tvAttention).text = "关注"
                    findViewById<TextView>(R.id.tvAttention).isSelected = false
                }
                tabAdapter?.notifyDataSetChanged()
                // After loading, the today summary is removed for week, month and year views, and
                // for a CUSTOM range whose start differs from its end. A CUSTOM range with equal
                // start and end keeps it.
                viewModel?.loadDailyData {
                    val dateType = viewModel?.selectDateType
                    if (dateType == "THIS_WEEK" || dateType == "THIS_MONTH" || dateType == "THIS_YEAR" ||
                        (dateType == "CUSTOM" && viewModel?.startTime != viewModel?.endTime)) {
                        viewModel?.todaySummary?.let { summary ->
                            viewModel?.interfaceList?.remove(summary)
                        }
                    }
                    // Sorting is turned off, and the chart entry is shown, only when the selected
                    // tab's level is "4".
                    dailyAdapter?.sortEnabled = !(viewModel?.childLevel == "4")
                    dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
                    dailyAdapter?.notifyDataSetChanged()
                    viewModel?.selectDateType?.let {
                        when (it) {
                            "TODAY", "YESTERDAY", "CUSTOM" -> {
                                // A multi-day CUSTOM range returns here, so the read tip and the
                                // delayed read log only happen for single-day views.
                                if (it == "CUSTOM" && viewModel?.startTime != viewModel?.endTime) {
                                    return@loadDailyData
                                }
                                if (viewModel?.childLevel == "4") {
                                    loadReadRecordTip()
                                    // Cancels any pending read log before scheduling a new one, so
                                    // that at most one is waiting when this branch runs.
                                    removeDelayedCallbacks()
                                    scheduleDelayedRefresh()
                                }
                            }
                        }
                    }
                }
            })
        tabAdapter?.showSummary = false
        findViewById<RecyclerView>(R.id.rvCaseListTab).adapter = tabAdapter

        // Callbacks in order: an empty one, section "more" clicks, statistic clicks, chart clicks,
        // and target clicks. Each callback forwards the current tab and date filters held by the
        // view model.
        dailyAdapter = DailyAdapter(viewModel?.interfaceList, {
        }, { it, child, type ->
            when (it) {
                // Section codes 3, 4, 5 and 11 open detail screens, and any other code does
                // nothing. onActivityResult here only reacts to DAILY_TARGET_REFRESH, so returning
                // from these screens reloads nothing.
                3 -> {
                    ChannelStatisticsMoreActivity.start(
                        this@SearchCaseSummarizeDailyListActivity,
                        viewModel?.selectDateType,
                        viewModel?.startTime,
                        viewModel?.endTime,
                        viewModel?.childId,
                        viewModel?.tips,
                        CaseDailyActivity.requestCode
                    )
                }
                4 -> {
                    // Unlike the channel and key-customer screens, the sales and customer-play
                    // screens also receive childLevel.
                    ManagerSaleStatisticsMoreActivity.start(
                        this@SearchCaseSummarizeDailyListActivity,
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
                        this@SearchCaseSummarizeDailyListActivity,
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
                        this@SearchCaseSummarizeDailyListActivity,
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
        }, { result, type, idList ->
            type?.let {
                // Statistic type strings choose a route. A null type or one missing from every
                // list is ignored.
                when (type) {
                    "fullPayment", "actualSubscribeNetWorth", "cumulateNotContract", "contract",
                    "cumulateContractNetWorth", "notContract", "retreatContract", "subscribe", "contractNetWorth",
                    "retreatSubscribe", "cumulateNotFullPayment", "subscribeNetWorth", "cumulateFullPayment" -> {
                        // Order and payment types are converted with
                        // SalesQueryTypeMapper.toSalesQueryType before routing. childLevel is
                        // passed both as the second and the last argument.
                        RoutePaths.openBuildingOrderStatistics(
                            viewModel?.childId,
                            viewModel?.childLevel,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.tips,
                            SalesQueryTypeMapper.toSalesQueryType(type),
                            viewModel?.organizationId, null, "1",
                            viewModel?.childLevel
                        )
                    }
                    "newComerCount", "clComerCount", "oldComerCount", "visitorCount" -> {
                        // Visitor counts open the visit statistics screen and pass no query type.
                        RoutePaths.openBuildingComeStatistics(
                            viewModel?.childId,
                            viewModel?.childLevel,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.tips,
                            viewModel?.organizationId, null,
                            viewModel?.childLevel
                        )
                    }
                    "buyback", "cumulateBuyback" -> {
                        // Buyback types also pass the mapped sales query type.
                        RoutePaths.openBuildingCollectionStatistics(
                            viewModel?.childId,
                            viewModel?.childLevel,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.tips,
                            SalesQueryTypeMapper.toSalesQueryType(type),
                            viewModel?.organizationId, null,
                            viewModel?.childLevel
                        )
                    }
                    "buildingClueCount", "totalClueCount", "channelClueCount" -> {
                        // Clue counts open the clue statistics screen with the same filter
                        // arguments as the visit route.
                        RoutePaths.openBuildingClueStatistics(
                            viewModel?.childId,
                            viewModel?.childLevel,
                            viewModel?.selectDateType,
                            viewModel?.startTime,
                            viewModel?.endTime,
                            viewModel?.tips,
                            viewModel?.organizationId, null,
                            viewModel?.childLevel
                        )
                    }
                }
            }
        }, {
            // Only item types 1 to 4 produce an action log, but every type still opens the chart
            // screen.
            logChartAction(it.getItemType())
            ChartPkDataActivity.start(
                this@SearchCaseSummarizeDailyListActivity,
                viewModel?.childId,
                viewModel?.startTime,
                viewModel?.endTime,
                viewModel?.selectDateType,
                it.getItemType(),
                CaseDailyActivity.requestCode
            )
        }, { date, from ->
            // 51：目标管理页的请求码，返回后在 onActivityResult 中刷新目标数据
            RoutePaths.openManagementTarget(
                viewModel?.childId,
                viewModel?.tips,
                from,
                date,
                this@SearchCaseSummarizeDailyListActivity,
                DailyConstant.DAILY_TARGET_REFRESH
            )
        })
        // Sets the same level-based flags as the load callbacks, so the first render matches
        // before any load has finished.
        dailyAdapter?.sortEnabled = !(viewModel?.childLevel == "4")
        dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
        getRvInfo()?.adapter = dailyAdapter
    }

    override fun initListener() {
        super.initListener()
        // Opens the rating screen for the current tab with its name and the start time.
        findViewById<ImageView>(R.id.ivCaseRating).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // childId is read when the icon is clicked, so it refers to the tab selected at that
            // moment.
            val id = viewModel?.childId
            RoutePaths.openCaseRating(id, viewModel?.tips, viewModel?.startTime)
        }
        findViewById<RelativeLayout>(R.id.rlReadRecord).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Read records are fetched again on every click, and the dialog opens only after they
            // arrive.
            viewModel?.loadReadRecords {
                showReadRecordDialog()
            }
        }
        findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Walks every tab but acts only on selected ones. The button text, selected state and
            // the tab's isFocusOn change only inside the success callback of the attention call.
            viewModel?.caseTabList?.forEach {
                if (it.isSelect == true) {
                    if (it.isFocusOn == true) {
                        viewModel?.cancelAttention(viewModel?.organizationId, it.orgId) {
                            findViewById<TextView>(R.id.tvAttention).isSelected = false
                            it.isFocusOn = false
                            findViewById<TextView>(R.id.tvAttention).text = "关注"
                            Toast.makeText(this@SearchCaseSummarizeDailyListActivity, "取消关注成功", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        viewModel?.addAttention(viewModel?.organizationId, it.orgId) {
                            findViewById<TextView>(R.id.tvAttention).isSelected = true
                            it.isFocusOn = true
                            findViewById<TextView>(R.id.tvAttention).text = "已关注"
                            Toast.makeText(this@SearchCaseSummarizeDailyListActivity, "关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // Closes this screen.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            finish()
        }
        // setText("") fires afterTextChanged synchronously, which makes the close icon visible
        // again. Hiding it must therefore come after setText. The cleared text also schedules a
        // search, subject to isCanSearch.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            findViewById<EditText>(R.id.etSearchInput).setText("")
            findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        }
        findViewById<EditText>(R.id.etSearchInput).addTextChangedListener(object :
            TextWatcher {
            // Debounce: each change stores the text in searchKeyword and posts a task 500 ms later
            // that searches only if searchKeyword still equals its own captured text. Typing "a"
            // then "ab" quickly makes the "a" task see "ab" and skip, so only "ab" is searched.
            override fun afterTextChanged(editable: Editable?) {
                val searchStr = editable.toString()
                searchKeyword = searchStr
                // The list and the close icon become visible on every change, including a change
                // to empty text.
                getRvInfo()?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etSearchInput).postDelayed({
                    try {
                        if (searchKeyword.equals(searchStr) && StringUtls.isCanSearch(searchStr)) {
                            // The organization name is updated first, and requestData runs in its
                            // callback so the search uses the new name.
                            viewModel?.updateSelectedOrgName(searchStr) {
                                requestData()
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e("HandSiginCustomerListActivity", "etHandSignSearchInput.postDelayed e=$e")
                    }
                }, 500)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Opens the keyboard on the search box as soon as listeners are set.
        KeyBoardUtil.showKeyboard(findViewById<EditText>(R.id.etSearchInput))
    }

    /**记录图表点击行为*/
    private fun logChartAction(type: Int) {
        // Maps chart item types 1 to 4 to action types. Any other value gives null, and nothing is
        // logged.
        val actionType = when (type) {
            4 -> DailyActionTypeEnum.DailyChartSale.type
            2 -> DailyActionTypeEnum.DailyChartCustomer.type
            3 -> DailyActionTypeEnum.DailyChartChannel.type
            1 -> DailyActionTypeEnum.DailyChartPk.type
            else -> null
        }
        // The log entry records the action type together with the current childId and
        // organizationName.
        actionType?.apply {
            viewModel?.commonViewModel?.createDailyActionLog(
                this,
                viewModel?.childId,
                viewModel?.organizationName
            )
        }
    }

    /**
     * Only a RESULT_OK return from the target screen counts. Targets are reloaded, and only the
     * rows holding DailyTargetDataResult are redrawn, not the whole list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == DailyConstant.DAILY_TARGET_REFRESH) {
            viewModel?.loadTargets {
                viewModel?.interfaceList?.forEachIndexed { index, it ->
                    if (it is DailyTargetDataResult)
                        dailyAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * 刷新楼宇评级信息
     */
    private fun refreshRatingIcon() {
        // The grade is compared with BuildingGradeEnum values A, B, C, D and NONE. A known grade
        // only swaps the image and leaves visibility as the caller set it. Any other grade hides
        // the icon.
        viewModel?.loadBuildingGrade {
            when (viewModel?.buildingGrade?.grade) {
                BuildingGradeEnum.A.value -> {
                    findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_icon_rating_a)
                }
                BuildingGradeEnum.B.value -> {
                    findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_icon_rating_b)
                }
                BuildingGradeEnum.C.value -> {
                    findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_icon_rating_c)
                }
                BuildingGradeEnum.D.value -> {
                    findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_icon_rating_d)
                }
                BuildingGradeEnum.NONE.value -> {
                    findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_icon_rating_none)
                }
                else -> findViewById<ImageView>(R.id.ivCaseRating).visibility = View.GONE
            }
        }
    }

    /**
     * Inflates a fresh view and adapter over viewModel.readRecordList on each call. Both the
     * confirm and close buttons dismiss the dialog. Back cancels it, but touching outside does
     * not.
     */
    private fun showReadRecordDialog() {
        val dialogReadRecord = LayoutInflater.from(mActivity).inflate(
            R.layout.daily_dialog_read_record_details,
            null
        )
        readRecordAdapter = ReadRecordAdapter(mActivity!!, viewModel?.readRecordList)
        dialogReadRecord.findViewById<RecyclerView>(R.id.rvReadRecordList).layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        dialogReadRecord.findViewById<RecyclerView>(R.id.rvReadRecordList).adapter = readRecordAdapter
        BaseDialog.Builder(mActivity)
            .setContentView(dialogReadRecord) // 设置dialog内容区
            .setDialogOnClickListener(
                R.id.tvSure
            ) { dialog, view ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(
                R.id.ivDialogClose
            ) { dialog, view -> dialog.dismiss() }
            .setCancelable(true) // 设置点击返回键是否有效
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    /**
     * Runs after each search. A non-empty tab list shows the content and selects index 0, clearing
     * isSelect on the rest, then fills the header the same way a tab click does. An empty list
     * shows the no-data view instead.
     */
    fun requestData() {
        viewModel?.loadManagerCaseDailyList {
            if (viewModel!!.caseTabList.size > 0) {
                findViewById<RelativeLayout>(R.id.rlContentRoot).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.GONE
                viewModel?.caseTabList?.forEachIndexed { index, it ->
                    if (index == 0) {
                        it.isSelect = true
                        findViewById<TextView>(R.id.tvCaseName).text = it.name
                        viewModel?.tips = it.name
                        viewModel?.childLevel = it.level
                        viewModel?.childId = it.orgId
                        if (it.level == "4") {
                            findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                        }
                        if (it.isFocusOn == true) {
                            findViewById<TextView>(R.id.tvAttention).text = "已关注"
                            findViewById<TextView>(R.id.tvAttention).isSelected = true
                        } else {
                            findViewById<TextView>(R.id.tvAttention).text = "关注"
                            findViewById<TextView>(R.id.tvAttention).isSelected = false
                        }
                    } else {
                        it.isSelect = false
                    }
                }
                // Rating visibility for level "4" is decided before the data load, and
                // refreshRatingIcon can still hide the icon afterwards for an unknown grade.
                if (viewModel?.childLevel == "4") {
                    findViewById<ImageView>(R.id.ivCaseRating).visibility =
                        if (!DateUtils.isStepMonth(viewModel?.startTime, viewModel?.endTime)) View.VISIBLE else View.GONE
                    refreshRatingIcon()
                } else {
                    findViewById<ImageView>(R.id.ivCaseRating).visibility = View.GONE
                }
                // Same pruning rule as the tab path, arranged by date type. A multi-day CUSTOM
                // range and the week, month and year views drop the today summary. TODAY,
                // YESTERDAY and single-day CUSTOM at level "4" load the read tip and reschedule
                // the read log.
                viewModel?.loadDailyData {
                    viewModel?.selectDateType?.also {
                        when (it) {
                            "TODAY", "YESTERDAY", "CUSTOM" -> {
                                if ((it == "CUSTOM" && viewModel?.startTime != viewModel?.endTime)) {
                                    viewModel?.todaySummary?.let { summary ->
                                        viewModel?.interfaceList?.remove(summary)
                                    }
                                } else if (viewModel?.childLevel == "4") {
                                    loadReadRecordTip()
                                    removeDelayedCallbacks()
                                    scheduleDelayedRefresh()
                                }
                            }
                            "THIS_WEEK", "THIS_MONTH", "THIS_YEAR" -> {
                                viewModel?.todaySummary?.let { summary ->
                                    viewModel?.interfaceList?.remove(summary)
                                }
                            }
                        }
                    }
                    dailyAdapter?.sortEnabled = !(viewModel?.childLevel == "4")
                    dailyAdapter?.showGoChart = viewModel?.childLevel == "4"
                    dailyAdapter?.notifyDataSetChanged()
                }
                // The tab strip is redrawn right after the data load starts, without waiting for
                // its callback.
                tabAdapter?.notifyDataSetChanged()
            } else {
                findViewById<RelativeLayout>(R.id.rlContentRoot).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlNoDataRoot).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the pending read-log task. It is null when nothing is scheduled.
     */
    var delayHandler: Handler? = null
    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending read log so that createReadLog does not run after the screen is
        // destroyed.
        removeDelayedCallbacks()
    }

    private fun removeDelayedCallbacks() {
        // Passing null removes every callback and message on this handler, and the field is then
        // cleared.
        delayHandler?.apply {
            removeCallbacksAndMessages(null)
            delayHandler = null
        }
    }

    private fun scheduleDelayedRefresh() {
        // A Handler built with no arguments uses the current thread's looper, which is the UI
        // thread on these paths. createReadLog runs 3000 ms later unless removeDelayedCallbacks
        // runs first.
        delayHandler = object : Handler() {}
        delayHandler?.postDelayed({
            viewModel?.createReadLog()
        }, 3000)
    }

    /**
     * A non-empty tip is shown with " 查看明细" appended, built with SpannableStringUtils and the grey
     * colour resource. Empty text hides the whole row.
     */
    private fun loadReadRecordTip() {
        viewModel?.loadTips {
            if (StringUtls.isNotEmpty(it)) {
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReadRecordTip).text = SpannableStringUtils.Builder(it)
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                    .append(" 查看明细")
                    .create()
            } else {
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
            }
        }
    }

    override fun createViewModel(): CaseDailySummarizeModel {
        return CaseDailySummarizeModel().apply {
            // Before previewing, each image's url is copied into path for the preview call. An
            // empty image list shows nothing.
            pickNext = { summary, postion ->
                if (summary.imageList.size > 0) {
                    summary.imageList.forEach {
                        it.path = it.url
                    }
                    photoEntity?.showReviewDel(mActivity, summary.imageList, postion)
                }
            }
        }
    }

    override fun isRefresh(): Boolean {
        return false
    }

    /**
     * Starts this screen with the date filter and organization packed as extras under fixed string
     * keys. Any reader of those extras must use the same keys.
     */
    companion object Launcher {
        fun launch(
            activity: Any?,
            organizationId: String?,
            organizationLevel: String?,
            selectDateType: String?,
            startTime: String?,
            endTime: String?
        ) {
            ActivityStarter.startActivity(
                activity, SearchCaseSummarizeDailyListActivity::class.java,
                "select_date_type" to selectDateType,
                "start_time" to startTime,
                "end_time" to endTime,
                "organization_id" to organizationId,
                "organization_level" to organizationLevel
            )
        }
    }
}
