/*
 * Shows a list of order statistics rows, one per organization, with tabs for the value type, a
 * date-range picker and a sort toggle. Each tab, date or sort change writes its choice into the
 * OrderStatisticsModel and then calls loadFirst() on it. When a page arrives, the model runs the
 * pageNext callback set up in createViewModel. That callback updates the empty-state view, the
 * total and page-count labels, and refreshes the adapter. createViewModel sets up that callback,
 * and initInfo builds the adapter and runs the first load through refreshDateSelection. Tapping a
 * row opens the company-level statistics screen, passing along the current date range, task id and
 * value type.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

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

@Route(path = "/modulecoredaily/ui/activity/visualization/BuOrderStatisticsActivity")
class BuOrderStatisticsActivity : RefreshBaseActivity<OrderStatisticsModel>() {


    /**
     * Built once in initInfo. Both the custom-date tab and the modify link reuse it, each time
     * preset with the model's current range.
     */
    var datePopup: DatePickerDialog? = null

    /**是否倒序*/
    var sortDesc: Boolean = false//默认正序

    /**
     * The last range picked in the dialog, kept apart from viewModel.startTime/endTime. After a
     * preset tab has replaced the model's range, tapping the custom tab restores this range
     * without reopening the dialog.
     */
    var startDate: String? = null
    var endDate: String? = null

    /**
     * Receives viewModel.detailsList when it is built. pageNext only notifies it, so it shows new
     * rows only if the model refills that same list.
     */
    var adapter: OrderStatisticsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_bu_order_statistics

    /**
     * Runs the one-time screen setup. The final refreshDateSelection() call is what triggers the
     * first data load.
     */
    override fun initInfo() {
        super.initInfo()
        // Overlays a watermark built from the user name and work number, joined by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        val detailsTitleView = findViewById<TitleView>(R.id.tvDetailsTitle)
        detailsTitleView.tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        // Highlights the tab that matches the value type the model already holds (listType "1",
        // "2" or "3").
        highlightStatType(viewModel?.listType)
        findViewById<SelectTextView>(R.id.tvTotalDate).setVisibility(View.GONE)

        // Picks the label shown before the total by comparing sopTaskId with each
        // SalesQueryTypeEnum type in turn. An id that matches none leaves the label as the layout
        // defines it.
        val sopType = viewModel?.sopTaskId
        if (sopType == SalesQueryTypeEnum.Subscribe.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计认购："
        } else if (sopType == SalesQueryTypeEnum.RetreatSubscribe.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计退购："
        } else if (sopType == SalesQueryTypeEnum.Contract.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计签约："
        } else if (sopType == SalesQueryTypeEnum.RetreatContract.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计退签："
        } else if (sopType == SalesQueryTypeEnum.FullPayment.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计已全款："
        } else if (sopType == SalesQueryTypeEnum.NotContract.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计足未签："
        } else if (sopType == SalesQueryTypeEnum.Buyback.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计回款："
        } else if (sopType == SalesQueryTypeEnum.SubscribeNetWorth.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计净认购："
        } else if (sopType == SalesQueryTypeEnum.ActualSubscribeNetWorth.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计实际净认购："
        } else if (sopType == SalesQueryTypeEnum.ContractNetWorth.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计净签约："
        } else if (sopType == SalesQueryTypeEnum.CumulateNotContract.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计足未签："
        } else if (sopType == SalesQueryTypeEnum.CumulateNotFullPayment.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计未全款："
        } else if (sopType == SalesQueryTypeEnum.CumulateContractNetWorth.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计净签约："
        } else if (sopType == SalesQueryTypeEnum.CumulateFullPayment.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计已全款："
        } else if (sopType == SalesQueryTypeEnum.CumulateBuyback.type) {
            findViewById<TextView>(R.id.tvTotalType).text = "累计回款金额："
        }

        // The first lambda handles a row tap. It forwards that row's orgId and orgName with level
        // "2", the current date type, range, task id and listType. viewModel!! here throws if the
        // model is null when the row is tapped. The trailing lambda is empty, so that second
        // callback does nothing.
        adapter = OrderStatisticsAdapter(viewModel?.sopTaskId, viewModel?.detailsList, { result ->
            RoutePaths.openCompanyOrderStatistics(result?.orgId, "2", viewModel?.selectDateType, viewModel?.startTime, viewModel?.endTime,
                result?.orgName, viewModel?.sopTaskId,
                viewModel!!.listType)
        }) {

        }
        getRvInfo()?.adapter = adapter



        // The dialog returns a start s and an end e. An empty or null e falls back to s, so
        // picking a single day gives the range s to s. The range is stored both locally and in the
        // model, and CUSTOM mode is set before the screen refreshes and reloads.
        datePopup = DatePickerDialog(this) { s, e ->
            startDate = s
            endDate = if (e.isNullOrEmpty()) s else e
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            refreshDateSelection()
        }

        // Makes the sort label's selected state match sortDesc before any tap.
        findViewById<TextView>(R.id.tvSort).isSelected = sortDesc

        // Hides the date-type chooser row, so only the preset tabs and the custom range are
        // offered on this screen.
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        refreshDateSelection()
    }

    /**
     * The tab and sort handlers go on only when Utils.isFastDoubleClick() returns true, otherwise
     * they return at once. The preset date tabs skip this check.
     */
    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.rlMoney).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The value type is stored as a string: "1" for money, "2" for house count, "3" for
            // area. highlightStatType and updateTotalText branch on these same three values.
            viewModel?.listType = "1"
            highlightStatType(viewModel?.listType)
            updateListType()
        }
        findViewById<RelativeLayout>(R.id.rlHouseNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.listType = "2"
            highlightStatType(viewModel?.listType)
            updateListType()
        }
        findViewById<RelativeLayout>(R.id.rlArea).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.listType = "3"
            highlightStatType(viewModel?.listType)
            updateListType()
        }

        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // DateUtils.getCurrentDays() is called twice, taking index 0 as the start and index 1
            // as the end. The same pattern is used for yesterday, week, month and year.
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            refreshDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            refreshDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            refreshDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            refreshDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            refreshDateSelection()
        }
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // If no custom range has been picked yet, this opens the dialog. Otherwise it
            // reapplies the stored startDate/endDate directly, and the modify link is the way to
            // change them.
            if (startDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                refreshDateSelection()
            }
        }

        // This link is visible only in CUSTOM mode (see refreshDateSelection). It reopens the
        // picker preset with the model's current range.
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }

        findViewById<TextView>(R.id.tvSort).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            sortDesc = !sortDesc
            // The label's selected state, its text and the reload happen only inside the callback
            // passed to applySortOrder. sortDesc itself has already been flipped before the call.
            viewModel?.applySortOrder(sortDesc) {
                findViewById<TextView>(R.id.tvSort).isSelected = sortDesc
                if (sortDesc) {
                    findViewById<TextView>(R.id.tvSort).text = "倒序"
                } else {
                    findViewById<TextView>(R.id.tvSort).text = "正序"
                }
                loadData()
            }
        }


    }

    /**
     * Every change on this screen ends here. It restarts paging from the first page, and the
     * result comes back through pageNext.
     */
    private fun loadData() {
        viewModel?.loadFirst()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDateSelection() {
        clearDateSelection()
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Today and yesterday are single days, so only the start value is shown. The other
                // presets and CUSTOM show "start到end" from the model.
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
            "CUSTOM" -> {
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
        // Reloading on every call makes each date tap, and the initInfo call, fetch fresh data.
        loadData()
    }

    /**
     * Public, and called at the start of refreshDateSelection. It resets only the selected state
     * and leaves the range text and the modify link alone.
     */
    fun clearDateSelection() {
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
    }

    private fun updateListType() {
        // Copies the new value type onto every row already loaded, so the rows match the tab
        // before new data arrives. If detailsList is null, no rows change, but the reload still
        // runs.
        viewModel?.detailsList?.forEach { it.listType = viewModel?.listType }
        loadData()
    }

    /**
     * 高亮数据类型
     */
    private fun highlightStatType(type: String?) {
        // Each branch bolds the chosen label, darkens it and shows its flag, and greys out and
        // hides the other two. A type other than "1", "2" or "3" changes nothing.
        when (type) {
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
            "1" -> {
                findViewById<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvArea).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvHouseNum).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvHouseNum).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE

                findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvMoney).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.VISIBLE
            }
            "3" -> {
                findViewById<TextView>(R.id.tvHouseNum).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvHouseNum).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE
                findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                findViewById<TextView>(R.id.tvMoney).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.GONE

                findViewById<TextView>(R.id.tvArea).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
                findViewById<TextView>(R.id.tvArea).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.VISIBLE
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun updateTotalText(pageResult: OrderDetailsListPageResult?) {
        val total = pageResult?.value?.total
        when (viewModel?.listType) {
            "2" -> {
                findViewById<TextView>(R.id.tvTotalNum).text =
                    "${StringUtls.getNumWithSizeOne(total)}套"
            }
            "1" -> {
                if (viewModel?.isWanYuanValue == true) {
                    findViewById<TextView>(R.id.tvTotalNum).text =
                        "${StringUtls.matcherFormatWanMoney(total)}万元"
                } else {
                    findViewById<TextView>(R.id.tvTotalNum).text =
                        "${StringUtls.matcherFormatMoney(total)}元"
                }
            }
            "3" -> {
                findViewById<TextView>(R.id.tvTotalNum).text =
                    "${StringUtls.matcherFormatMoney(total)}㎡"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): OrderStatisticsModel {
        // organizationLevel is set to "1" here. Rows opened from this screen pass "2" instead.
        val model =
            OrderStatisticsModel().apply {
                organizationLevel = "1"
                // Runs after each page load. It first closes the refresh header or footer. It then
                // shows the no-data view only when detailsList is empty and leaves it alone when
                // the list is null. Last it updates the total and the page count and redraws the
                // list.
                pageNext = {
                    closeHeaderOrFooter()
                    viewModel?.detailsList?.let {
                        if (it.size > 0) {
                            getNoDataRoot()?.visibility = View.GONE
                        } else {
                            getNoDataRoot()?.visibility = View.VISIBLE
                        }
                    }
                    updateTotalText(viewModel?.pageResult)
                    findViewById<TextView>(R.id.tvTotalTip).text =
                        "共${pageResult?.pages}个分公司"
                    this@BuOrderStatisticsActivity.adapter?.notifyDataSetChanged()
                }
            }
        return model
    }
}
