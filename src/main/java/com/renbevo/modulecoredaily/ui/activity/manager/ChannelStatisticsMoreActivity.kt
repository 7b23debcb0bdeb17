/*
 * Shows a list of daily channel statistics for one building over a chosen date range, using preset
 * ranges (today, yesterday, this week, month or year, and total since an enter date) or a custom
 * range from a date picker. Each tab handler writes startTime, endTime and selectDateType into the
 * view model, then calls updateDateSelection. That method highlights the matching tab, shows the
 * range and reloads the first page. Results come back through the pageNext callback set in
 * createViewModel, which redraws the adapter and switches between the list and the empty view.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectBuildPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.adapter.DailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.ChannelStatisticsMoreModel
import kotlinx.android.synthetic.main.daily_activity_daily_channel_statistics_more.*

class ChannelStatisticsMoreActivity : RefreshBaseActivity<ChannelStatisticsMoreModel>() {
    // Built in initInfo over viewModel.dailyInterfaces; pageNext reads its data size to choose
    // between the list and the empty view.
    var adapter: DailyAdapter? = null
    // Created in initInfo; its callback is the only place that sets customStartDate and
    // customEndDate.
    var dateRangePicker: DatePickerDialog? = null
    // Last custom range picked; while the start is null or empty, tapping the custom tab opens the
    // picker instead of reapplying a stored range.
    var customStartDate: String? = null
    var customEndDate: String? = null

    // Reloads from the first page; the results arrive later through pageNext rather than being
    // returned here.
    private fun loadFirstPage() {
        viewModel?.loadFirst()
    }

    // Expects the view model's range and selectDateType to be set already. Each branch highlights
    // one tab and shows the range, and only CUSTOM shows the modify control. An unknown type
    // leaves every tab cleared but still reloads.
    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        // Clears every tab first so that at most one stays highlighted after the switch.
        clearDateSelection()
        when (viewModel?.selectDateType) {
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
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "TODAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvToday.isSelected = true
                // TODAY and YESTERDAY show only element 0 of the date pair, so the label is a
                // single value rather than a start-to-end range.
                tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvYesToday.isSelected = true
                tvChooseDate.text = DateUtils.getYesterdays()[0]
            }
        }
        // Runs after every branch, so any date change also restarts paging.
        loadFirstPage()
    }

    private fun clearDateSelection() {
        tvToday.isSelected = false
        tvYesToday.isSelected = false
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvTotalDate.isSelected = false
        tvDefine.isSelected = false
    }

    override fun getLayoutRes(): Int = R.layout.daily_activity_daily_channel_statistics_more

    override fun initInfo() {
        super.initInfo()
        // The watermark text is the user name and work number separated by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        tvCaseName.tvTitle?.text = StringUtls.getFitString(viewModel?.buildingName)
        // The four callbacks are no-ops, so item interactions in this list do nothing on this
        // screen.
        adapter = DailyAdapter(
            viewModel?.dailyInterfaces,
            { },
            { _, _, _ -> },
            { _, _, _ -> },
            { }
        )
        rvInfo?.run {
            adapter = this@ChannelStatisticsMoreActivity.adapter
        }
        // A null or empty end date falls back to the start, so a one-day pick gives equal start
        // and end in both the stored custom range and the view model.
        dateRangePicker = DatePickerDialog(this) { startDate, endDate ->
            customStartDate = startDate
            customEndDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        // Hides the chooser row, although initListener still registers its click listener.
        rlDTChooseType.visibility = View.GONE
        // The first render uses whatever selectDateType and range the view model holds at this
        // point.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        tvDTChooseType.setOnClickListener { onChooseTypeClick(it) }
        tvToday.setOnClickListener { onTodayClick(it) }
        tvYesToday.setOnClickListener { onYesterdayClick(it) }
        tvThisWeek.setOnClickListener { onThisWeekClick(it) }
        tvThisMonth.setOnClickListener { onThisMonthClick(it) }
        tvThisYear.setOnClickListener { onThisYearClick(it) }
        tvTotalDate.setOnClickListener { onTotalDateClick(it) }
        tvDefine.setOnClickListener { onDefineClick(it) }
        tvChooseDateModify.setOnClickListener { onDateModifyClick(it) }
    }

    private fun onThisWeekClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // getWeekdays is called once per bound; index 0 is the start and index 1 is the end. The
        // month and year handlers below follow the same pattern.
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateSelection()
    }

    private fun onThisMonthClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateSelection()
    }

    private fun onThisYearClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateSelection()
    }

    private fun onTotalDateClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Only when enterDate is already known is the range set at once, running from enterDate to
        // element 1 of the current-day pair. Otherwise loadEnterDate supplies the date through a
        // callback, and the tab does not change until that callback runs.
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

    private fun onDefineClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The first tap opens the picker seeded with the current range. Later taps reapply the
        // stored custom range directly, so changing it goes through the modify control.
        if (customStartDate.isNullOrEmpty()) {
            dateRangePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = customStartDate
            viewModel?.endTime = customEndDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
    }

    private fun onDateModifyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The picker opens only when Utils.isFastDoubleClick() returns true.
        if (Utils.isFastDoubleClick()) {
            dateRangePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
    }

    private fun onChooseTypeClick(view: View) {
        // Uses the same guard. tvDTChooseType stays selected while the popup is open, and the
        // dismiss callback clears it.
        if (Utils.isFastDoubleClick()) {
            tvDTChooseType.isSelected = true
            // The chosen sortCode is stored in viewModel.pageIndex, and paging restarts from the
            // first page.
            ListSelectBuildPopWindow<SortResult>(this@ChannelStatisticsMoreActivity) { sortCode, _ ->
                viewModel?.pageIndex = sortCode
                loadFirstPage()
            }.updateData(ArrayList<SortResult>().apply {
                add(SortResult().also { item ->
                    item.sortCode = "0"
                    item.sortName = "全部"
                })
                add(SortResult().also { item ->
                    item.sortCode = "0"
                    item.sortName = "案前"
                })
                add(SortResult().also { item ->
                    item.sortCode = "0"
                    item.sortName = "案中"
                })
                add(SortResult().also { item ->
                    item.sortCode = "0"
                    item.sortName = "尾盘"
                })
                add(SortResult().also { item ->
                    item.sortCode = "0"
                    item.sortName = "按认购金额"
                })
                add(SortResult().also { item ->
                    item.sortCode = "0"
                    item.sortName = "关注"
                })
            }, viewModel!!.pageIndex).setOnDismissCallback {
                tvDTChooseType.isSelected = false
            }.showAsDropDown(view, 0, this@ChannelStatisticsMoreActivity.dp2pxAuto(10f))
        }
    }

    private fun onTodayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // getCurrentDays also provides the end bound for the total range and the single date shown
        // in the TODAY label.
        viewModel?.startTime = DateUtils.getCurrentDays()[0]
        viewModel?.endTime = DateUtils.getCurrentDays()[1]
        viewModel?.selectDateType = "TODAY"
        updateDateSelection()
    }

    private fun onYesterdayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel?.startTime = DateUtils.getYesterdays()[0]
        viewModel?.endTime = DateUtils.getYesterdays()[1]
        viewModel?.selectDateType = "YESTERDAY"
        updateDateSelection()
    }

    override fun createViewModel(): ChannelStatisticsMoreModel {
        return ChannelStatisticsMoreModel().apply {
            // Stops the header or footer loading state and redraws the list. The list is hidden
            // only when the adapter exists and its data size is exactly 0. A null adapter or null
            // data leaves the list visible.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()

                // Show the empty view when the list has no data
                if (null != adapter && adapter?.data?.size == 0) {
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE
                }
            }
        }
    }

    override fun isRefresh(): Boolean {
        return false
    }

    companion object {
        //跳转此页面需要增加keys
        //1-开始时间    start_time         String
        //2-结束时间    end_time           String
        //3-日期类型    select_date_type   String
        //4-项目信息    buildingId         String
        //4-项目信息    buildingName       String

        //start your activity by starter
        fun start(
            mContext: Context,
            selectDateType: String?,
            startTime: String?,
            endTime: String?,
            buildingId: String?,
            buildingName: String?,
            requestCode: Int
        ) {
            // The five values go in as extras under the keys start_time, end_time,
            // select_date_type, buildingId and buildingName. The activity is started for a result
            // with requestCode. Note that selectDateType comes first in the signature but third in
            // the extras.
            ActivityStarter.startActivityForResult(
                mContext,
                ChannelStatisticsMoreActivity::class.java,
                requestCode,
                "start_time" to startTime,
                "end_time" to endTime,
                "select_date_type" to selectDateType,
                "buildingId" to buildingId,
                "buildingName" to buildingName
            )
        }
    }
}
