/*
 * Shows company-level order statistics as a refreshable list of organizations with a running
 * total, and lets the user switch the measured quantity (money, house count or area) and the date
 * range. Every filter change writes into OrderStatisticsModel fields such as listType, startTime,
 * endTime and selectDateType, restyles the matching tab views and then calls refreshData, which
 * asks the model to load from the first page again. Loaded data comes back through the pageNext
 * callback installed in createViewModel, which updates the empty view, the case count and the
 * total, then redraws the adapter. initInfo ends with updateDateSelection, so setup itself
 * triggers a load.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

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
import com.renbevo.modulecoredaily.model.viewmodel.visualization.OrderStatisticsModel

/**
 * ARouter registration; other modules open this screen by this exact path string, so renaming the
 * path breaks navigation to it.
 */
@Route(path = "/modulecoredaily/ui/activity/visualization/CompanyOrderStatisticsActivity")
class CompanyOrderStatisticsActivity : RefreshBaseActivity<OrderStatisticsModel>() {

    /**
     * Last range picked in the custom date picker, kept apart from viewModel.startTime/endTime so
     * that switching to a preset tab and back to the custom tab restores it without reopening the
     * picker.
     */
    var startDate: String? = null
    var endDate: String? = null

    /**
     * Created in initInfo, so listeners that show it rely on initInfo having run first.
     */
    var dateRangePicker: DatePickerDialog? = null

    var adapter: OrderStatisticsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_bu_order_statistics

    /**
     * Local mirror of the focus-only filter, flipped before the model is told; the checkbox view
     * is only updated in the model's callback.
     */
    var isAttentionSelected = false

    /**
     * Local mirror of the sort direction; false shows the ascending label and true the descending
     * one once the model confirms.
     */
    var isSortDescending: Boolean = false

    override fun initInfo() {
        super.initInfo()
        // Overlays the current user's name and work number on the screen; a null field is
        // concatenated as the text "null".
        WatermarkUtil.addWatermark(this, viewModel?.userName + "  " + viewModel?.workNo)
        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        highlightTab(viewModel?.listType)
        // This screen hides the total-date selector and the org-type chooser and focus row below,
        // so only the date tabs and list-type tabs drive the query.
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility = View.GONE
        val sopTaskId = viewModel?.sopTaskId
        val tvTotalType = findViewById<TextView>(R.id.tvTotalType)
        // Chooses the total's prefix label from the task type; several types share the same label,
        // and an sopTaskId that matches none leaves the layout's own text in place.
        if (sopTaskId == SalesQueryTypeEnum.Subscribe.type) {
            tvTotalType.text = "累计认购："
        } else if (sopTaskId == SalesQueryTypeEnum.RetreatSubscribe.type) {
            tvTotalType.text = "累计退购："
        } else if (sopTaskId == SalesQueryTypeEnum.Contract.type) {
            tvTotalType.text = "累计签约："
        } else if (sopTaskId == SalesQueryTypeEnum.RetreatContract.type) {
            tvTotalType.text = "累计退签："
        } else if (sopTaskId == SalesQueryTypeEnum.FullPayment.type) {
            tvTotalType.text = "累计已全款："
        } else if (sopTaskId == SalesQueryTypeEnum.NotContract.type) {
            tvTotalType.text = "累计足未签："
        } else if (sopTaskId == SalesQueryTypeEnum.Buyback.type) {
            tvTotalType.text = "累计回款："
        } else if (sopTaskId == SalesQueryTypeEnum.SubscribeNetWorth.type) {
            tvTotalType.text = "累计净认购："
        } else if (sopTaskId == SalesQueryTypeEnum.ActualSubscribeNetWorth.type) {
            tvTotalType.text = "累计实际净认购："
        } else if (sopTaskId == SalesQueryTypeEnum.ContractNetWorth.type) {
            tvTotalType.text = "累计净签约："
        } else if (sopTaskId == SalesQueryTypeEnum.CumulateNotContract.type) {
            tvTotalType.text = "累计足未签："
        } else if (sopTaskId == SalesQueryTypeEnum.CumulateNotFullPayment.type) {
            tvTotalType.text = "累计未全款："
        } else if (sopTaskId == SalesQueryTypeEnum.CumulateContractNetWorth.type) {
            tvTotalType.text = "累计净签约："
        } else if (sopTaskId == SalesQueryTypeEnum.CumulateFullPayment.type) {
            tvTotalType.text = "累计已全款："
        } else if (sopTaskId == SalesQueryTypeEnum.CumulateBuyback.type) {
            tvTotalType.text = "累计回款金额："
        }

        // The adapter gets the model's own detailsList, so the pageNext callback only needs
        // notifyDataSetChanged after the model fills that list. The first lambda drills into
        // building-level statistics for a tapped row, passing the row's org and status along with
        // the current date filter, task type and list type so the next screen starts with the same
        // filters.
        adapter = OrderStatisticsAdapter(viewModel?.sopTaskId, viewModel?.detailsList, { data ->
            RoutePaths.openBuildingOrderStatistics(
                data?.orgId, data?.level,
                viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,
                data?.orgName, viewModel?.sopTaskId, viewModel?.organizationId, data?.housesStatus,
                viewModel!!.listType, viewModel?.selectedOrgId
            )
        }, { data ->
            if (data?.isFocusOn == false) {
                viewModel?.attention(viewModel?.organizationId, data.orgId) {
                    // The row is changed in place only after the model's success callback, and the
                    // list is redrawn without reloading from the server.
                    data.isFocusOn = true
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                }
            } else {
                viewModel?.unAttention(viewModel?.organizationId, data?.orgId) {
                    data?.isFocusOn = false
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
        getRvInfo()?.adapter = adapter
        // The picker reports a start and an optional end; an empty end collapses the range to the
        // single start day, and the result is stored both locally and in the model as a CUSTOM
        // range.
        dateRangePicker = DatePickerDialog(this) { start, end ->
            startDate = start
            endDate = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateSelection()
        }
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llAttentionRoot).visibility = View.GONE
        // Applies the date type the model already holds, highlights its tab, and through
        // refreshData starts the first load.
        updateDateSelection()
    }

    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.rlMoney).setOnClickListener {
            // Each tab handler goes on only when Utils.isFastDoubleClick() returns true, and
            // otherwise returns without changing anything.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // List type is a string code shared with the adapter rows and with highlightTab and
            // updateTotal, which handle only "1", "2" and "3".
            viewModel?.listType = "1"
            highlightTab(viewModel?.listType)
            updateListType()
        }
        findViewById<RelativeLayout>(R.id.rlHouseNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.listType = "2"
            highlightTab(viewModel?.listType)
            updateListType()
        }
        findViewById<RelativeLayout>(R.id.rlArea).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.listType = "3"
            highlightTab(viewModel?.listType)
            updateListType()
        }

        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // Each preset tab takes element 0 as the start and element 1 as the end of the pair
            // DateUtils returns, and calls it twice, once for each end.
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
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // With no custom range stored yet, the picker opens seeded with whatever range is
            // active; once a range exists, tapping the tab reapplies it directly without showing
            // the picker.
            if (startDate.isNullOrEmpty()) {
                dateRangePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateSelection()
            }
        }

        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Unlike the custom tab, this link always opens the picker; updateDateSelection shows
            // it only while the CUSTOM type is active.
            dateRangePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
        findViewById<LinearLayout>(R.id.llAttentionRoot).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            isAttentionSelected = !isAttentionSelected
            // The view state and the reload both wait for the model's callback, so if it never
            // runs the list keeps its old filter.
            viewModel?.applyFocusOn(isAttentionSelected) {
                findViewById<TextView>(R.id.tvAttentionSelect).isSelected = isAttentionSelected
                refreshData()
            }
        }
        findViewById<TextView>(R.id.tvSort).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            isSortDescending = !isSortDescending
            // Same pattern as the focus toggle: the label switches between the two texts and the
            // list reloads only inside the model's callback.
            viewModel?.applySortOrder(isSortDescending) {
                findViewById<TextView>(R.id.tvSort).isSelected = isSortDescending
                if (isSortDescending) {
                    findViewById<TextView>(R.id.tvSort).text = "倒序"
                } else {
                    findViewById<TextView>(R.id.tvSort).text = "正序"
                }
                refreshData()
            }
        }
    }

    // Highlights the selected statistic tab (1 = money, 2 = house count, 3 = area) and dims the others
    private fun highlightTab(listType: String?) {
        when (listType) {
            "1" -> {
                // Each branch sets the chosen tab to dark bold text with its flag shown, and the
                // other two to grey regular text with flags hidden; any other listType leaves all
                // styling unchanged.
                findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvMoney).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHouseNum).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvHouseNum).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvArea).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.GONE
            }

            "2" -> {
                findViewById<TextView>(R.id.tvHouseNum).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvHouseNum).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvMoney).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvArea).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.GONE
            }

            "3" -> {
                findViewById<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvArea).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvMoney).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvHouseNum).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvHouseNum).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE
            }
        }
    }

    /**
     * Every filter change ends here; the model reloads from page one using the fields the callers
     * have just written.
     */
    private fun refreshData() {
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateSelection() {
        // Clears all six date tabs first, so exactly one is selected when selectDateType is known
        // and none when it is not.
        resetTabs()
        when (viewModel?.selectDateType) {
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

            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Single-day presets show only the start date, while ranged presets show
                // "start到end" from the model's fields.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }

            "YESTERDAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }

            "CUSTOM" -> {
                // The modify link is visible only in CUSTOM mode, so the user can re-pick a range
                // without leaving that tab.
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        // Reloads even when selectDateType matches no branch.
        refreshData()
    }

    private fun updateListType() {
        // Pushes the new list type into each loaded row before reloading, so rows already shown
        // render in the new unit until fresh data replaces them; a null list is skipped.
        viewModel?.detailsList?.let {
            it.forEach { data ->
                data.listType = viewModel?.listType
            }
        }
        refreshData()
    }

    @SuppressLint("SetTextI18n")
    fun updateTotal(result: OrderDetailsListPageResult?) {
        // Formats the total by list type: money uses ten-thousand-yuan units when isWanYuanValue
        // is true and plain yuan otherwise, house count gets the set unit and area gets square
        // metres; an unknown type leaves the previous text.
        when (viewModel?.listType) {
            "1" -> {
                if (viewModel?.isWanYuanValue == true) {
                    findViewById<TextView>(R.id.tvTotalNum).text =
                        "${StringUtls.matcherFormatWanMoney(result?.value?.total)}万元"
                } else {
                    findViewById<TextView>(R.id.tvTotalNum).text =
                        "${StringUtls.matcherFormatMoney(result?.value?.total)}元"
                }
            }

            "2" -> {
                findViewById<TextView>(R.id.tvTotalNum).text =
                    "${StringUtls.getNumWithSizeOne(result?.value?.total)}套"
            }

            "3" -> {
                findViewById<TextView>(R.id.tvTotalNum).text =
                    "${StringUtls.matcherFormatMoney(result?.value?.total)}㎡"
            }
        }
    }

    /**
     * Only the selected state of the six date tabs is cleared; the date label and modify link are
     * set by updateDateSelection afterwards.
     */
    fun resetTabs() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): OrderStatisticsModel {
        val b = OrderStatisticsModel()
        // The model starts at organization level "1" before any load runs.
        b.organizationLevel = "1";
        // Runs when the model finishes a page: it first closes the refresh header or footer, then
        // shows the empty view when detailsList is empty and hides it otherwise. When detailsList
        // is null neither the empty view nor the case count changes, but the total and the adapter
        // are still refreshed.
        b.pageNext = {
            closeHeaderOrFooter()
            viewModel?.detailsList?.let { list ->
                if (list.size > 0) {
                    getNoDataRoot()?.visibility = View.GONE
                } else {
                    getNoDataRoot()?.visibility = View.VISIBLE
                }
                // The case count reads pages from the page result; a null result shows the text
                // null inside the message.
                findViewById<TextView>(R.id.tvTotalTip).text = "共" + b.pageResult?.pages + "个案场"
            }
            updateTotal(viewModel?.pageResult)
            adapter?.notifyDataSetChanged()
        }
        return b
    }
}
