/*
 * Shows a building's collection statistics: a row of date-range chips, a paged list of order
 * statistics and a total amount. A chip tap, or a range chosen in the picker, writes startTime,
 * endTime and selectDateType into the view model. updateDateSelection then redraws the chips and
 * the range label and reloads from the first page. The view model's pageNext callback, set in
 * createViewModel, applies each loaded page to the empty view, the totals and the adapter.
 * initInfo ends with updateDateSelection, which starts the first load.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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
 * 楼盘-统计-回款
 */
@Route(path = "/modulecoredaily/ui/activity/visualization/BuildingCollectionStatisticsActivity")
class BuildingCollectionStatisticsActivity : RefreshBaseActivity<CollectionStatisticsModel>() {

    /**
     * Created once in initInfo and reused by tvDefine and tvChooseDateModify, which preset it with
     * the current range. Its callback stores the chosen range and switches selectDateType to
     * "CUSTOM".
     */
    var datePopup: DatePickerDialog? = null
    /**
     * Flipped on each accepted tap of llAttentionRoot and passed to toggleFocusOn. initInfo and
     * updateTotalText both hide that root on this screen.
     */
    var attentionSelected = false
    /**
     * Read only once in initInfo, to set tvSort's selected state. updateTotalText hides tvSort
     * after every page load.
     */
    var sortSelected = false
    /**
     * Together with customEndDate, holds the last range chosen in the picker, so a later tvDefine
     * tap reapplies it without reopening the picker. If the picker returns an empty end, the end
     * equals the start, giving a single-day range.
     */
    var customStartDate: String? = null
    var customEndDate: String? = null
    /**
     * Built in initInfo over viewModel.details. It is refreshed only through notifyDataSetChanged,
     * from pageNext and from the follow callbacks.
     */
    var infoAdapter: OrderStatisticsAdapter? = null

    override fun getLayoutRes(): Int =
        R.layout.activity_bu_collection_statistics

    /**
     * Clears all seven chips so that updateDateSelection can then select exactly one. A chip left
     * out here could stay highlighted next to the new one.
     */
    fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
        findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
    }

    /**
     * Every date change and every successful toggleFocusOn comes through here and restarts paging
     * with loadFirst. Results arrive through the pageNext callback set in createViewModel.
     */
    private fun loadData(loadDetails: (() -> Unit)? = null) {
        viewModel?.loadFirst()
    }

    /**
     * Callers set startTime and endTime before selectDateType, so the label built here shows the
     * new range. TODAY and YESTERDAY show one day, the first element of the DateUtils pair. The
     * other types show "start到end". Only CUSTOM shows the modify link.
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        clearDateSelection()
        // The keys must match the literal strings written by the click handlers and the picker
        // callback. An unmatched value leaves every chip cleared and the label unchanged.
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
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
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_MONTH" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_TOTAL" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        // Runs whether or not a branch matched, so every call ends in a reload.
        loadData()
    }

    /**
     * The adapter is assigned before updateDateSelection runs at the end. That call triggers the
     * first load, and pageNext refreshes infoAdapter through a null-safe call, so an unassigned
     * adapter would miss that refresh.
     */
    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.let {
            tv -> tv.text = StringUtls.getFitString(viewModel?.sopTitle)
        }

        WatermarkUtil.addWatermark(this,"${viewModel?.userName}  ${viewModel?.workNo}")

        // The first callback opens the detail screen for the item's orgId and orderIds. The second
        // toggles following for that item.
        infoAdapter = OrderStatisticsAdapter(
                SalesQueryTypeEnum.Buyback.type,
                viewModel?.details,
                {
                    //查看详情
                    RoutePaths.instance.openReceiveManagementByCounselor(
                            null,
                            1,
                            it?.orgId,
                            viewModel?.organizationId,
                            it?.orderIds,
                    )
                },
                {
                    // True only when isFocusOn is exactly false. A null flag or a null item counts
                    // as followed, so the tap goes to unAttention.
                    val currentSelect = it?.isFocusOn == false
                    if (currentSelect) {
                        // The item's flag is changed only inside the success callback, and then
                        // the whole list is redrawn.
                        viewModel?.attention(viewModel?.organizationId, it?.orgId) {
                            it?.isFocusOn = true
                            infoAdapter?.notifyDataSetChanged()
                            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        viewModel?.unAttention(viewModel?.organizationId, it?.orgId) {
                            it?.isFocusOn = false
                            infoAdapter?.notifyDataSetChanged()
                            Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        )
        getRvInfo()?.adapter = infoAdapter
        // An empty end date from the picker means a single day: both the view model and the cached
        // custom range get end = start.
        datePopup = DatePickerDialog(this) { startDate, endDate ->
            customStartDate = startDate
            customEndDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        findViewById<TextView>(R.id.tvSort).isSelected = sortSelected
        findViewById<LinearLayout>(R.id.llAttentionRoot).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        // The all-time chip shows only when organizationLevel is "4". createViewModel sets it to
        // "1", so the chip stays hidden unless the level is changed to "4" before this line runs.
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility = if (viewModel?.organizationLevel == "4") {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Uses whatever selectDateType the view model already holds and starts the first load.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        // Each chip handler takes index 0 of the DateUtils pair as the start and index 1 as the
        // end, then sets the type and redraws.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            updateDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            updateDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateSelection()
        }
        // The all-time range starts at dataSource when it is not empty. Otherwise the start date
        // comes from getEnterDate, and the redraw waits for its callback. The end is the end of
        // today in both cases.
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener {
            if (StringUtls.isNotEmpty(viewModel?.dataSource)) {
                viewModel?.startTime = viewModel?.dataSource
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateSelection()
            } else {
                viewModel?.getEnterDate {
                    viewModel?.startTime = it
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    updateDateSelection()
                }
            }
        }
        // The first tap, with no cached range, only opens the picker preset with the current
        // range; the selection changes when the picker returns. Later taps reapply the cached
        // range directly. A new custom range then has to come through tvChooseDateModify, which is
        // visible only in the CUSTOM state.
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            if (customStartDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = customStartDate
                viewModel?.endTime = customEndDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateSelection()
            }
        }

        //日期修改
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                // 防止重复点击
                return@setOnClickListener
            }
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }

        findViewById<LinearLayout>(R.id.llAttentionRoot).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                // 防止重复点击
                return@setOnClickListener
            }
            attentionSelected = !attentionSelected
            viewModel?.toggleFocusOn(attentionSelected) {
                findViewById<TextView>(R.id.tvAttentionSelect).isSelected = attentionSelected
                loadData()
            }
        }
        // With no housesStatus, this opens receive management by building. A sopTaskId equal to
        // CumulateBuyback passes null dates instead of the current range. With a housesStatus, it
        // opens the company daily summary with the full date selection, housesStatus converted to
        // an int, and 17 as the last argument.
        findViewById<TextView>(R.id.tvCheckBuildingDaily).setOnClickListener {
            if (viewModel?.housesStatus == null) {
                if(viewModel?.sopTaskId == SalesQueryTypeEnum.CumulateBuyback.type){
                    RoutePaths.instance.openReceiveManagementByBuilding(
                            1,
                            viewModel?.organizationId,
                            null,
                            null)
                }else{
                    RoutePaths.instance.openReceiveManagementByBuilding(
                            1,
                            viewModel?.organizationId,
                            viewModel?.startTime,
                            viewModel?.endTime)
                }
            } else {
                RoutePaths.instance.openCaseDailySummarizeByCompany(
                        this@BuildingCollectionStatisticsActivity,
                        viewModel?.superiorId,
                        viewModel?.organizationChildLevel,
                        viewModel?.organizationId,
                        viewModel?.organizationLevel,
                        viewModel?.selectDateType,
                        viewModel?.startTime,
                        viewModel?.endTime,
                        StringUtls.stringToInt(viewModel?.housesStatus),
                        viewModel?.sopTitle,
                        17
                )
            }
        }
    }

    /**
     * Sets organizationLevel to "1" and installs pageNext. That callback closes the refresh header
     * or footer and shows the no-data view only for an empty details list, leaving it untouched
     * when the list is null. It then updates the totals and redraws the adapter.
     */
    @SuppressLint("SetTextI18n")
    override fun createViewModel(): CollectionStatisticsModel {
        return CollectionStatisticsModel().apply {
            organizationLevel = "1"
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.details?.let { list ->
                    if (list.size > 0) {
                        getNoDataRoot()?.visibility = View.GONE
                    } else {
                        getNoDataRoot()?.visibility = View.VISIBLE
                    }
                }
                updateTotalText(viewModel?.pageResult)
                findViewById<TextView>(R.id.tvTotalTip).text = "共${pageResult?.pages}个人员"
                infoAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * wanYuan chooses the unit: the total is formatted in 万元 when true and in 元 otherwise. Each
     * page load also hides the attention row and tvSort again and shows tvCheckBuildingDaily.
     */
    @SuppressLint("SetTextI18n")
    fun updateTotalText(pageResult: OrderDetailsListPageResult?) {
        val total = pageResult?.value?.total
        findViewById<TextView>(R.id.tvTotalNum).text =
                if (viewModel?.wanYuan == true) "${StringUtls.matcherFormatWanMoney(total)}万元" else "${StringUtls.matcherFormatMoney(total)}元"

        findViewById<LinearLayout>(R.id.llAttentionRoot).visibility = View.GONE
        findViewById<TextView>(R.id.tvCheckBuildingDaily).visibility = View.VISIBLE

        // The button label is replaced only when housesStatus is null. Otherwise it keeps its text
        // from the layout.
        if (viewModel?.housesStatus == null) {
            findViewById<TextView>(R.id.tvCheckBuildingDaily).text = "查看全部订单"
        }
        findViewById<TextView>(R.id.tvSort).visibility = View.GONE
    }
}
