/*
 * Shows a paged list of organization rows with a money total, filtered by a date range that the
 * user picks from preset buttons or a custom dialog, and sortable in either order. Each click
 * handler writes startTime, endTime and selectDateType into the view model and then calls
 * updateDateSelection, which refreshes the highlights and date label and restarts loading. The
 * view model's pageNext callback then updates the empty view, the total, the count text and the
 * adapter. initInfo must build the adapter and the date dialog before its first
 * updateDateSelection, because the callbacks use both.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.SalesQueryTypeEnum
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.orderstatistics.OrderStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.OrderDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.CollectionStatisticsModel

/**
 * 事业部回款统计
 */
@Route(path = "/modulecoredaily/ui/activity/visualization/BuCollectionStatisticsActivity")
class BuCollectionStatisticsActivity :
    RefreshBaseActivity<CollectionStatisticsModel>() {

    /**
     * Built in initInfo. Until then, the custom-date and modify clicks do nothing, because they
     * reach it through ?.
     */
    var datePopup: DatePickerDialog? = null
    /**
     * Passed unchanged to setSortAscending and drives the sort label: true shows "倒序" and false
     * shows "正序". Starts false, so tvSort starts unselected.
     */
    var sortDesc = false
    /**
     * Last custom range taken from the dialog. Once it is non-empty, tapping tvDefine reapplies it
     * without reopening the dialog.
     */
    var customStartDate: String? = null
    /**
     * Never empty when set from the dialog: an empty end date falls back to the start date.
     */
    var customEndDate: String? = null
    /**
     * Wraps the view model's details list, so pageNext only needs notifyDataSetChanged to show new
     * rows.
     */
    var adapter: OrderStatisticsAdapter? = null

    /**
     * loadFirst restarts paging from the first page, and its results arrive through pageNext.
     */
    private fun reloadData(){
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        resetDateSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                // The modify link is hidden for every preset and shown only in the CUSTOM branch.
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // TODAY and YESTERDAY show only element 0 of the DateUtils pair, while the range
                // types show the view model's "start到end". For example, start A and end B give
                // "A到B".
                findViewById<TextView>(R.id.tvChooseDate).text=DateUtils.getCurrentDays()[0]

            }
            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text=DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text=viewModel?.startTime + "到" + viewModel?.endTime
            }
            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text=viewModel?.startTime + "到" + viewModel?.endTime

            }
            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text=viewModel?.startTime + "到" + viewModel?.endTime

            }
            "CUSTOM" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text=(viewModel?.startTime + "到" + viewModel?.endTime)
            }
        }
        // Runs for every branch, so each date change fetches data, including the first call from
        // initInfo.
        reloadData()
    }

    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        // The watermark text is the user name and work number, separated by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        val tvTotalDate = findViewById<SelectTextView>(R.id.tvTotalDate)
        // The total-date button is not used on this screen.
        tvTotalDate.visibility = View.GONE

        // The first lambda handles a row tap and the second is empty, so that action has no effect
        // here.
        adapter = OrderStatisticsAdapter(
            SalesQueryTypeEnum.Buyback.type,
            viewModel?.details,
            {
                // Opens the company-level screen for the tapped org with level "2", passing the
                // date type, range and sopTaskId as read at tap time, so it follows the current
                // selection.
                RoutePaths.openCompanyCollectionStatistics(it?.orgId,"2",
                    viewModel?.selectDateType,
                    viewModel?.startTime,
                    viewModel?.endTime,
                    it?.orgName,
                    viewModel?.sopTaskId
                )
            },
            {

            })
        getRvInfo()?.adapter = adapter

        // A single picked day comes back with an empty end date. For example, picking only A gives
        // start A and end A, so the label reads "A到A".
        datePopup = DatePickerDialog(this) { startDate, endDate ->
            customStartDate = startDate;
            customEndDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime=startDate
            viewModel?.endTime= (if (endDate.isNullOrEmpty()) startDate else endDate)
            // Setting CUSTOM here makes updateDateSelection highlight tvDefine and show the modify
            // link.
            viewModel?.selectDateType="CUSTOM"
            updateDateSelection()
        }
        findViewById<TextView>(R.id.tvSort).isSelected=sortDesc
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility=View.GONE
        // The first fetch uses whatever type and range the view model holds at this point.
        updateDateSelection()

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_collection_statistics
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): CollectionStatisticsModel {
        // organizationLevel is set before any load can run.
        return CollectionStatisticsModel().apply {
            organizationLevel="1"
            // Runs after each page arrives. It closes the refresh header or footer, toggles the
            // empty view, writes the total and the "共N个分公司" count from pageResult.pages, and
            // redraws the list.
            pageNext = {
                closeHeaderOrFooter()
                if (viewModel?.details != null) {
                    // Shows the empty view when the list is empty and hides it when there are
                    // rows. A null list leaves the empty view as it was.
                    if (viewModel?.details!!.size > 0) {
                        getNoDataRoot()?.visibility = View.GONE
                    } else {
                        getNoDataRoot()?.visibility = View.VISIBLE
                    }
                }
                //更新可视化数据
                updateTotalNum(viewModel?.pageResult)
                findViewById<TextView>(R.id.tvTotalTip).text = "共${pageResult?.pages}个分公司"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateTotalNum(pageResult: OrderDetailsListPageResult?) {
        // A null page result or value passes null on to the formatters.
        val totalNum = pageResult?.value?.total
        val tvTNum = findViewById<TextView>(R.id.tvTotalNum)
        // When wanYuan is true, the total is formatted in ten-thousands with the 万元 suffix.
        // Otherwise it is plain yuan with the 元 suffix.
        if (viewModel?.wanYuan == true) {
            tvTNum.text = "${StringUtls.matcherFormatWanMoney(totalNum)}万元"
        } else {
            tvTNum.text = "${StringUtls.matcherFormatMoney(totalNum)}元"
        }
    }

    /**
     * Clears all six date buttons. updateDateSelection calls it before selecting one.
     */
    fun resetDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    override fun initListener() {
        super.initListener()
        //今日
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // Each preset takes the start from element 0 and the end from element 1 of the
            // DateUtils result, and calls DateUtils once for each.
            viewModel?.startTime=DateUtils.getCurrentDays()[0]
            viewModel?.endTime=DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType="TODAY"
            updateDateSelection()
        }
        //昨日
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime=DateUtils.getYesterdays()[0]
            viewModel?.endTime=DateUtils.getYesterdays()[1]
            viewModel?.selectDateType="YESTERDAY"
            updateDateSelection()
        }
        //本周
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime=DateUtils.getWeekdays()[0]
            viewModel?.endTime=DateUtils.getWeekdays()[1]
            viewModel?.selectDateType="THIS_WEEK"
            updateDateSelection()
        }
        //本月
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime=DateUtils.getMonthDays()[0]
            viewModel?.endTime=DateUtils.getMonthDays()[1]
            viewModel?.selectDateType="THIS_MONTH"
            updateDateSelection()
        }
        //本年
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime=DateUtils.getYearDays()[0]
            viewModel?.endTime=DateUtils.getYearDays()[1]
            viewModel?.selectDateType="THIS_YEAR"
            updateDateSelection()
        }
        //自定义
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // The first tap, before any custom range exists, opens the dialog preset to the
            // current range, and the dialog callback then applies CUSTOM. Later taps reuse the
            // stored range directly.
            if (customStartDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime=customStartDate
                viewModel?.endTime=customEndDate
                viewModel?.selectDateType="CUSTOM"
                updateDateSelection()
            }
        }
        //修改自定义日期
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            // The handler goes on only when Utils.isFastDoubleClick() returns true. Otherwise the
            // tap is ignored.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
        //排序
        findViewById<TextView>(R.id.tvSort).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The flag flips before the call, so the new value is sent. The label update and
            // reload happen inside the callback given to setSortAscending, so they run only when
            // that callback is invoked.
            sortDesc =!sortDesc
            viewModel?.setSortAscending(sortDesc){
                findViewById<TextView>(R.id.tvSort).isSelected=sortDesc
                if (sortDesc){
                    findViewById<TextView>(R.id.tvSort).text="倒序"
                }else{
                    findViewById<TextView>(R.id.tvSort).text="正序"
                }
                reloadData()
            }
        }

    }


}
