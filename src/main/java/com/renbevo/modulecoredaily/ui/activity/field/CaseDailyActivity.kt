/*
 * Shows a building's daily report list for a chosen date range, with date-range buttons, share,
 * generate and rating actions, and read-record tracking all working on one CaseDailyModel. Each
 * date button writes startTime, endTime and selectDateType into the view model and then calls
 * updateDateSelection. That method sets control visibility, adds or removes the today-summary row
 * in dailyList, starts or cancels the read-log timer, and always ends in refreshData. refreshData
 * reloads the grade badge and the daily data, and the data callback, updateSelectedState, prunes
 * the summary row again and redraws the adapter. Screens opened from here report back through
 * onActivityResult, which reloads either everything or only the target rows.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.H5_APP_DAILY_DETAILS
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DailyShareWindow
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.commom.constant.DailyConstant
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.adapter.ReadRecordAdapter
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult
import com.renbevo.modulecoredaily.model.viewmodel.manager.CaseDailyModel
import com.renbevo.modulecoredaily.ui.activity.chart.ChartPkDataActivity
import com.renbevo.modulecoredaily.ui.activity.manager.ChannelStatisticsMoreActivity
import com.renbevo.modulecoredaily.ui.activity.manager.GetCustomerPlayStatisticsMoreActivity
import com.renbevo.modulecoredaily.ui.activity.manager.KeyCustomerMoreActivity
import com.renbevo.modulecoredaily.ui.activity.manager.SaleStatisticsMoreActivity
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Registered under this ARouter path so other modules can open it by path; the companion
 * startActivity opens it by class and passes the start_time, end_time and select_date_type extras.
 */
@Route(path = "/modulecoredaily/ui/activity/field/CaseDailyActivity")
class CaseDailyActivity : RefreshBaseActivity<CaseDailyModel>() {

    /**
     * Built in initInfo. Its callback stores a custom range, and tvDefine and tvChooseDateModify
     * reopen it pre-filled with the view model's current range.
     */
    var datePopup: DatePickerDialog? = null
    /**
     * Wraps viewModel.dailyList, which is changed in place elsewhere, so list changes show only
     * after the notify calls in updateSelectedState or onActivityResult.
     */
    var adapter: DailyAdapter? = null
    /**
     * Image previewer used by pickNext; it is null until initInfo creates it, so an image tap
     * before then opens nothing.
     */
    var photoEntity: PhotoInterListenerEntity? = null
    /**
     * Holds the last custom range chosen in the picker, so a later tap on tvDefine restores it
     * without reopening the picker; endDate falls back to startDate when the picker returns no
     * end.
     */
    var startDate: String? = null
    var endDate: String? = null
    /**
     * Pending read-log timer. It is non-null only while a single-day view has a delayed
     * createReadLog posted, and clearHandler sets it back to null.
     */
    var handler: Handler? = null
    /**
     * Recreated every time the read-record dialog opens, over the view model's current
     * readRecordList.
     */
    var readRecordAdapter: ReadRecordAdapter? = null

    /**
     * Wires the image-preview callback. Before the list is handed to the previewer, each
     * ImageItem's path is overwritten with its url. An empty imageList opens nothing, and position
     * is the index of the tapped image.
     */
    override fun createViewModel(): CaseDailyModel {
        val model = CaseDailyModel()
        model.pickNext = { result: DailyTodaySummaryResult, position: Int ->
            if (result.imageList.size > 0) {
                for (item: ImageItem in result.imageList) {
                    item.path = item.url
                }
                photoEntity?.showReviewSaveRotate(mActivity, result.imageList, position)
            }
        }
        return model
    }

    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_case_daily
    }


    override fun isRefresh(): Boolean {
        return false
    }

    override fun initInfo() {
        super.initInfo()
        // The watermark text is the user name and the work number joined by two spaces.
        WatermarkUtil.addWatermark(
            this,
            viewModel?.userName.toString() + "  " + viewModel?.workNo.toString()
        )
        // Previews and picks from this entity are set with cropping off and compression on.
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        // The type chooser in the shared layout is hidden on this screen.
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        findViewById<TitleView>(R.id.tvCaseTitle).tvRight?.typeface= Typeface.defaultFromStyle(Typeface.BOLD);
        findViewById<TextView>(R.id.tvCaseName).text = viewModel?.buildingName
        // The third callback maps an item type to a statistics screen: 3 opens channel, 4 sale, 5
        // key customer and 11 customer-play. Other types do nothing, and the second callback
        // ignores its argument. Every screen gets the current range and the shared requestCode, so
        // its RESULT_OK return triggers a full refresh.
        adapter = DailyAdapter(
            viewModel?.dailyList,
            { _ -> },
            { itemType, child, position ->
                /*调转到统计分析*/
                when (itemType) {
                    3 ->ChannelStatisticsMoreActivity.start(this,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.buildingId,viewModel?.buildingName,requestCode)
                    // The sale and customer-play screens take an extra fixed "4" argument after
                    // buildingId, which the channel and key-customer screens do not.
                    4 ->SaleStatisticsMoreActivity.start(this,viewModel?.selectDateType,viewModel?.startTime, viewModel?.endTime,viewModel?.buildingId,"4",viewModel?.buildingName,requestCode)
                    5 ->KeyCustomerMoreActivity.start(this,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.buildingId,viewModel?.buildingName,requestCode)
                    11 ->GetCustomerPlayStatisticsMoreActivity.start(this,viewModel?.selectDateType,viewModel?.startTime,viewModel?.endTime,viewModel?.buildingId,"4",viewModel?.buildingName,requestCode)
                }
            },
            DailyFieldPenetrateClick
            ,{child: DailyInterface ->
                reportChartAction(child.getItemType())
                // Logs the chart action through reportChartAction before opening
                // ChartPkDataActivity with the same item type. The last callback opens the
                // management target screen with DAILY_TARGET_REFRESH, so its return redraws only
                // the target rows.
                ChartPkDataActivity.start(this,viewModel?.buildingId,viewModel?.startTime,viewModel?.endTime,viewModel?.selectDateType,child.getItemType(),requestCode)},
            { date: String, type: Int -> RoutePaths.openManagementTarget(viewModel?.buildingId, viewModel?.buildingName, type,date,this,DailyConstant.DAILY_TARGET_REFRESH) })


        // The list view comes from getRvInfo in RefreshBaseActivity; if that returns null, no
        // adapter is attached.
        getRvInfo()?.adapter = adapter
        // The picker callback stores the range both here and in the view model. For example, if
        // the picker returns start S and a null or empty end, both ends become S, which
        // updateDateSelection then treats as a single-day custom range.
        datePopup = DatePickerDialog(this) { startDate, endDate ->
            this.startDate = startDate
            this.endDate = if(endDate!=null&&endDate.isNotEmpty()) endDate else startDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if(endDate!=null&&endDate.isNotEmpty()) endDate else startDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        // First render uses whatever selectDateType the view model already holds and also starts
        // the first refreshData. If the type matches no branch, only the button reset and the
        // refresh run.
        updateDateSelection()

    }

    override fun initListener() {
        super.initListener()
        // Puts the share icon into the title's right area, with 18 as its width and height
        // arguments; that area's click listener is set below.
        findViewById<TitleView>(R.id.tvCaseTitle).setRightImage(
            R.mipmap.clib_icon_share_top,
            0,
            18,
            18
        )
        // Like the other guarded handlers here, this proceeds only when Utils.isFastDoubleClick()
        // returns true. Only startTime is passed to the rating screen, not endTime.
        findViewById<ImageView>(R.id.ivCaseRating).setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            RoutePaths.openCaseRating(viewModel?.buildingId, viewModel?.buildingName, viewModel?.startTime)
        }

        findViewById<LinearLayout>(R.id.rlGenerate).setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Opens the edit screen with the start date, range type and shared requestCode, so a
            // RESULT_OK return reloads the daily data.
            EditCaseDailyActivity.start(
                this,
                viewModel?.startTime,
                viewModel?.buildingId,
                viewModel?.buildingName,
                viewModel?.selectDateType,
                requestCode
            )
        }

        findViewById<TitleView>(R.id.tvCaseTitle).rlRight?.setOnClickListener { view ->
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Handles the share popup by result.index. Index 1 logs DailyGenerate and opens the H5
            // details page, built by formatting H5_APP_DAILY_DETAILS with building id, start time,
            // user name and work number, each passed through StringUtls.getFitString. Index 2
            // shares to WeChat, index 3 to DingTalk, and any other index does nothing.
            DailyShareWindow(mActivity!!) { _: Int, result: HomeAddResult ->
                when (result.index) {
                    1 -> {
                        viewModel?.commonViewModel?.createDailyActionLog(
                            DailyActionTypeEnum.DailyGenerate.type,
                            viewModel?.buildingId,
                            viewModel?.userId
                        )
                        WebLinkActivity.launch(
                            this,
                            getH5Url(
                                String.format(
                                    H5_APP_DAILY_DETAILS,
                                    StringUtls.getFitString(viewModel?.buildingId),
                                    StringUtls.getFitString(viewModel?.startTime),
                                    StringUtls.getFitString(viewModel?.userName),
                                    StringUtls.getFitString(viewModel?.workNo)
                                )
                            )
                        )
                    }
                    2 -> {
                        viewModel?.shareToWeChat(mActivity!!, SHARE_MEDIA.WEIXIN, WeChatShareTaskUpdate(this@CaseDailyActivity))
                    }
                    3 -> {
                        viewModel?.shareToDingTalk(mActivity!!, SHARE_MEDIA.DINGTALK, DingTalkShareTaskUpdate(this@CaseDailyActivity))
                    }
                }
            }.updateItems(viewModel!!.homeAddResults)
                .showAsDropDown(
                    findViewById<TitleView>(R.id.tvCaseTitle).rlRight,
                    -mActivity!!.dp2pxAuto(68f),
                    -mActivity!!.dp2pxAuto(12f)
                )
        }


        // Each preset button (today, yesterday, week, month, year) takes its start from index 0
        // and its end from index 1 of the matching DateUtils pair. It sets the type string that
        // updateDateSelection switches on. None of these buttons has the double-click guard.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener { view ->
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            updateDateSelection()
        }

        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener { view ->
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            updateDateSelection()
        }

        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener { view ->
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateSelection()
        }

        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener { view ->
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateSelection()
        }

        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener { view ->
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateSelection()
        }

        // The total range runs from enterDate to the end of today. If enterDate is empty,
        // loadEnterDate fetches it, and the range is applied only in that callback, so the screen
        // stays as it was until the fetch returns.
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener { view ->
            if (StringUtls.isNotEmpty(viewModel?.enterDate)) {
                viewModel?.startTime = viewModel?.enterDate
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            } else {
                viewModel?.loadEnterDate { time ->
                    viewModel?.startTime = time
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    updateDateSelection()
                }
            }
        }

        // With no saved custom range, the picker opens pre-filled with the current range. Once a
        // range is saved, a tap reapplies it directly, and changing it goes through
        // tvChooseDateModify, which only the CUSTOM branch makes visible.
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener { view ->
            if (startDate == null || startDate!!.isEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateSelection()
            }
        }

        findViewById<TextView>(R.id.tvChooseDateModify)
            .setOnClickListener { view ->
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            }

        // The detail dialog opens only after loadReadRecords calls back, so it shows the freshly
        // loaded list.
        findViewById<RelativeLayout>(R.id.rlReadRecord)
            .setOnClickListener { view ->
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                viewModel?.loadReadRecords {
                    showReadRecordDialog()
                }
            }

    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        // Deselects all seven range buttons so that only the button chosen by the matching branch
        // ends up selected.
        resetDateSelection()
        // TODAY, YESTERDAY and single-day CUSTOM form the single-day mode. It shows share and
        // generate according to the isShow codes, puts the today summary at index 0, loads the
        // read tip and starts a new read-log timer. Multi-day ranges hide share, generate and the
        // read-record row, take the summary out and cancel the timer.
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                // Inside the TODAY branch this comparison is true, so tvToday is selected and the
                // label shows today's start; the else path runs only in the YESTERDAY branch
                // below.
                val isSelected = viewModel?.selectDateType == "TODAY"
                findViewById<ImageView>(R.id.ivCaseRating).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                if (isSelected) {
                    findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                    findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
                } else {
                    findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        DateUtils.getYesterdays()[0]
                }
                findViewById<TitleView>(R.id.tvCaseTitle).rlRight
                    ?.setVisibility(if (isShow("0102230100")) View.VISIBLE else View.GONE)
                findViewById<LinearLayout>(R.id.rlGenerate)
                    .setVisibility(if (isShow("0102230200")) View.VISIBLE else View.GONE)
                // The contains check keeps repeated taps from inserting the summary twice.
                viewModel?.apply {
                    if (this.todaySummary != null
                        && this.dailyList != null
                        && !this.dailyList!!.contains(this.todaySummary!!)
                    ) {
                        this.dailyList!!.add(0, this.todaySummary!!)
                    }
                    }

                loadReadRecordTip()
                // Clearing before starting leaves at most one pending post, so switching again
                // within three seconds cancels the earlier read log.
                clearHandler()
                startReadRecordTimer()
            }
            "YESTERDAY" -> {
                // Inside the YESTERDAY branch this comparison is false, so tvYesToday is selected
                // and the label shows yesterday's start.
                val isSelected = viewModel?.selectDateType == "TODAY"
                findViewById<ImageView>(R.id.ivCaseRating).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                if (isSelected) {
                    findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                    findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
                } else {
                    findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        DateUtils.getYesterdays()[0]
                }
                findViewById<TitleView>(R.id.tvCaseTitle).rlRight
                    ?.setVisibility(if (isShow("0102230100")) View.VISIBLE else View.GONE)
                findViewById<LinearLayout>(R.id.rlGenerate)
                    .setVisibility(if (isShow("0102230200")) View.VISIBLE else View.GONE)
                viewModel?.apply {
                    if (this.todaySummary != null
                        && this.dailyList != null
                        && !this.dailyList!!.contains(this.todaySummary!!)
                    ) {
                        this.dailyList!!.add(0, this.todaySummary!!)
                    }
                }
                loadReadRecordTip()
                clearHandler()
                startReadRecordTimer()
            }
            "THIS_WEEK" -> {
                // The rating badge is hidden when DateUtils.isStepMonth returns true for the range
                // and shown otherwise; the week, month, year and total branches all use this rule.
                findViewById<ImageView>(R.id.ivCaseRating).visibility = if (DateUtils.isStepMonth(
                        viewModel?.startTime,
                        viewModel?.endTime
                    )
                )
                    View.GONE
                else View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                // The label is the start time, the character 到 and the end time, with no spacing.
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<TitleView>(R.id.tvCaseTitle).rlRight?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.rlGenerate)?.visibility = View.GONE
                viewModel?.apply {
                    if (this.todaySummary != null
                        && this.dailyList != null
                        && this.dailyList!!.contains(this.todaySummary!!)
                    ) {
                        // Removal happens only when the summary is present, and List.remove drops
                        // the first element equal to it.
                        this.dailyList!!.remove(this.todaySummary!!)
                    }
                }
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
                clearHandler()
            }
            "THIS_MONTH" -> {
                findViewById<ImageView>(R.id.ivCaseRating).visibility = if (DateUtils.isStepMonth(
                        viewModel?.startTime,
                        viewModel?.endTime
                    )
                )
                    View.GONE
                else View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<TitleView>(R.id.tvCaseTitle).rlRight?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.rlGenerate)?.visibility = View.GONE
                viewModel?.apply {
                    if (this.todaySummary != null
                        && this.dailyList != null
                        && this.dailyList!!.contains(this.todaySummary!!)
                    ) {
                        this.dailyList!!.remove(this.todaySummary!!)
                    }
                }
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
                clearHandler()
            }
            "THIS_YEAR" -> {
                findViewById<ImageView>(R.id.ivCaseRating).visibility = if (DateUtils.isStepMonth(
                        viewModel?.startTime,
                        viewModel?.endTime
                    )
                )
                    View.GONE
                else View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<TitleView>(R.id.tvCaseTitle).rlRight?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.rlGenerate)?.visibility = View.GONE
                viewModel?.apply {
                    if (this.todaySummary != null
                        && this.dailyList != null
                        && this.dailyList!!.contains(this.todaySummary!!)
                    ) {
                        this.dailyList!!.remove(this.todaySummary!!)
                    }
                }
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
                clearHandler()
            }
            "THIS_TOTAL" -> {
                findViewById<ImageView>(R.id.ivCaseRating).visibility = if (DateUtils.isStepMonth(
                        viewModel?.startTime,
                        viewModel?.endTime
                    )
                )
                    View.GONE
                else View.VISIBLE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                findViewById<TitleView>(R.id.tvCaseTitle).rlRight?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.rlGenerate)?.visibility = View.GONE
                viewModel?.apply {
                    if (this.todaySummary != null
                        && this.dailyList != null
                        && this.dailyList!!.contains(this.todaySummary!!)
                    ) {
                        this.dailyList!!.remove(this.todaySummary!!)
                    }
                }
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
                clearHandler()
            }
            "CUSTOM" -> {
                findViewById<ImageView>(R.id.ivCaseRating).visibility =
                    if (!DateUtils.isStepMonth(viewModel?.startTime, viewModel?.endTime))
                        View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
                // Two equal strings mean a single-day custom range; for example, a picker result
                // with an empty end sets end equal to start and lands here.
                if (viewModel?.startTime == viewModel?.endTime) {
                    findViewById<TitleView>(R.id.tvCaseTitle).rlRight
                        ?.setVisibility(if (isShow("0102230100")) View.VISIBLE else View.GONE)
                    findViewById<LinearLayout>(R.id.rlGenerate)
                        .setVisibility(if (isShow("0102230200")) View.VISIBLE else View.GONE)
                    viewModel?.apply {
                        if (this.todaySummary != null
                            && this.dailyList != null
                            && !this.dailyList!!.contains(this.todaySummary!!)
                        ) {
                            this.dailyList!!.add(0, this.todaySummary!!)
                        }
                    }
                    loadReadRecordTip()
                    clearHandler()
                    startReadRecordTimer()
                } else {
                    findViewById<TitleView>(R.id.tvCaseTitle).rlRight?.setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.rlGenerate)
                        ?.setVisibility(View.GONE)
                    viewModel?.apply {
                        if (this.todaySummary != null
                            && this.dailyList != null
                            && this.dailyList!!.contains(this.todaySummary!!)
                        ) {
                            this.dailyList!!.remove(this.todaySummary!!)
                        }
                    }
                    findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
                    clearHandler()
                }
            }
        }
        // Runs after every branch, and also when selectDateType matches none.
        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Companion.requestCode is shared by every screen started here except the target
            // screen. Any of them returning RESULT_OK reloads both the grade and the daily data.
            if (requestCode == Companion.requestCode) {
                refreshData()
            }
            // 51 matches the code passed to RoutePaths.openManagementTarget in initInfo. Only rows that
            // are DailyTargetDataResult are redrawn after the target data reloads; the rest of the
            // list is left untouched.
            if(requestCode==DailyConstant.DAILY_TARGET_REFRESH){
                viewModel?.loadTargetList {
                    viewModel?.dailyList?.forEachIndexed { parentIdx, parent ->
                        if (parent != null) {
                            if(parent is DailyTargetDataResult){
                                // Each target row is notified at its own index, so the other rows
                                // are not rebound.
                                adapter?.notifyItemChanged(parentIdx)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Chart item types 1 to 4 map to four chart action log types, and any other type logs nothing;
     * the log call itself is the only effect.
     */
    private fun reportChartAction(itemType: Int) {
        when (itemType) {
            1 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartPk.type,
                    viewModel?.buildingId,
                    viewModel?.userId
                )
            }
            2 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartCustomer.type,
                    viewModel?.buildingId,
                    viewModel?.userId
                )
            }
            3 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartChannel.type,
                    viewModel?.buildingId,
                    viewModel?.userId
                )
            }
            4 -> {
                viewModel?.commonViewModel?.createDailyActionLog(
                    DailyActionTypeEnum.DailyChartSale.type,
                    viewModel?.buildingId,
                    viewModel?.userId
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending read-log post so createReadLog does not run after the screen is gone.
        clearHandler()
    }


    /**
     * Makes the view focusable, including in touch mode, before asking for focus; in touch mode
     * Android gives focus only to views focusable in touch mode.
     */
    private fun requestFocusView(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    /**
     * Runs in the loadBuildingGrade callback, so it acts after the visibility set by
     * updateDateSelection. An unknown grade hides the badge. A known grade only swaps the image,
     * so a badge that updateDateSelection hid stays hidden.
     */
    private fun requestGradeInfo() {
        /*获取楼盘评级*/
        viewModel?.loadBuildingGrade {
            when (viewModel?.buildingGrade?.grade) {
                BuildingGradeEnum.A.value ->
                    findViewById<ImageView>(R.id.ivCaseRating)
                        .setImageResource(R.mipmap.clib_icon_rating_a)
                BuildingGradeEnum.B.value ->
                    findViewById<ImageView>(R.id.ivCaseRating)
                        .setImageResource(R.mipmap.clib_icon_rating_b)
                BuildingGradeEnum.C.value ->
                    findViewById<ImageView>(R.id.ivCaseRating)
                        .setImageResource(R.mipmap.clib_icon_rating_c)
                BuildingGradeEnum.D.value ->
                    findViewById<ImageView>(R.id.ivCaseRating)
                        .setImageResource(R.mipmap.clib_icon_rating_d)
                BuildingGradeEnum.NONE.value ->
                    findViewById<ImageView>(R.id.ivCaseRating)
                        .setImageResource(R.mipmap.clib_icon_rating_none)
                else -> findViewById<ImageView>(R.id.ivCaseRating).visibility = View.GONE
            }
        }
    }
    /**
     * The grade and data requests start one after the other, and nothing here fixes which callback
     * finishes first.
     */
    private fun refreshData(){
        requestGradeInfo()
        viewModel?.getDailyData {  updateSelectedState() }
    }
 /**
  * Runs after getDailyData returns. For week, year, month, total and multi-day custom ranges, it
  * removes the summary from the list as it stands after the load; the single-day types leave it
  * alone. It then enables the chart shortcut and redraws the whole list.
  */
 private fun updateSelectedState(){
     //判断时候包含当前日期的记录，如果有当前日期，就删除
     //如果是TOTAL、周、年、月或者自定义了多天，就移除今日汇总
     when (viewModel?.selectDateType) {
         "TODAY" -> {
         }
         "YESTERDAY" -> {
         }
         "THIS_WEEK" -> {
             viewModel?.todaySummary?.apply {
                 viewModel?.dailyList?.remove(this)
             }
         }
         "THIS_YEAR" -> {
             viewModel?.todaySummary?.apply {
                 viewModel?.dailyList?.remove(this)
             }
         }
         "THIS_MONTH" -> {
             viewModel?.todaySummary?.apply {
                 viewModel?.dailyList?.remove(this)
             }
         }
         "THIS_TOTAL" -> {
             viewModel?.todaySummary?.apply {
                 viewModel?.dailyList?.remove(this)
             }
         }
         "CUSTOM" -> {
             // A single-day custom range keeps its summary row, matching the insert done in
             // updateDateSelection.
             if (viewModel?.startTime!=viewModel?.endTime) {
                 viewModel?.todaySummary?.apply {
                     viewModel?.dailyList?.remove(this)
                 }
             }
         }
     }
     adapter?.showGoChart = true
     adapter?.notifyDataSetChanged()
 }

    private fun clearHandler() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, not only
            // the read-log post.
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    private fun startReadRecordTimer() {
        // The handler is created on the calling thread, the UI thread here. The read log is
        // written only if the view stays in single-day mode for 3000 ms, since every call to
        // updateDateSelection clears the handler first.
        handler = ReadRecordHandler()
        handler?.postDelayed({ viewModel?.createReadLog() }, 3000L)
    }

    /**
     * Both the confirm button and the close icon dismiss the dialog. Back can cancel it, but a
     * touch outside cannot.
     */
    private fun showReadRecordDialog() {
        val contentView = LayoutInflater.from(mActivity)
            .inflate(R.layout.daily_dialog_read_record_details, null)
        readRecordAdapter = ReadRecordAdapter(mActivity!!,viewModel?.readRecordList)
        contentView.findViewById<RecyclerView>(R.id.rvReadRecordList)
            .layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        contentView.findViewById<RecyclerView>(R.id.rvReadRecordList)
            .adapter = readRecordAdapter

        BaseDialog.Builder(mActivity)
            .setContentView(contentView)
            .setDialogOnClickListener(R.id.tvSure) { dialog, view ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.ivDialogClose) { dialog, view ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    private fun resetDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    /**
     * A plain Handler subclass with no overrides, used only as the type of the read-log timer.
     */
    private class ReadRecordHandler : Handler()

    private fun loadReadRecordTip() {
        /**
         * A non-empty tip shows the read-record row with the tip text followed by " 查看明细". An
         * empty tip hides the row.
         */
        viewModel?.loadTips {
            if (StringUtls.isNotEmpty(it)) {
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReadRecordTip).text =
                    SpannableStringUtils.Builder(it)
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .append(" 查看明细")
                        .create()
            } else {
                findViewById<RelativeLayout>(R.id.rlReadRecord).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The context is passed untyped to ActivityStarter. The three values arrive as the extras
         * start_time, end_time and select_date_type, and requestCode is the caller's own code.
         */
        fun startActivity(context: Any?, selectDateType: String?,startTime: String?,endTime: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                context,
                CaseDailyActivity::class.java,
                requestCode,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType
            )
        }
        /**
         * A mutable shared code. It is sent with every screen launched from here except the target
         * screen, and onActivityResult reads it back to choose a full refresh.
         */
        var requestCode= 0x21
    }
}
