/*
 * Shows a statistics screen for one sales query type, where a total sits at the top and a list of
 * per-organization rows sits below, switchable between amount, unit count and area. initInfo reads
 * the OrderStatisticsModel to set the title, the total label and the default tabs, and builds the
 * adapter whose two callbacks either open an order or receivables list or toggle a follow flag.
 * Date tabs, the custom date picker and the metric tabs all write the range or list type into the
 * view model and then call reload, which calls loadFirst. When a page arrives, the pageNext
 * callback set in createViewModel updates the empty view, the headcount tip, the total and the
 * list.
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
import com.renbevo.module_base_component.constants.RoutePaths
import com.lorlatra.commonlibrary.model.enum_.SalesQueryTypeEnum
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.orderstatistics.OrderStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.OrderDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.OrderStatisticsModel

/**
 * 楼盘订单统计
 */
@Route(path = "/modulecoredaily/ui/activity/visualization/BuildingOrderStatisticsActivity")
class BuildingOrderStatisticsActivity :
    RefreshBaseActivity<OrderStatisticsModel>() {

    /**
     * Built at the end of initInfo, so the tvDefine and tvChooseDateModify handlers do nothing
     * until initInfo has run; its callback stores the picked range and switches the screen to
     * CUSTOM.
     */
    var datePopup: DatePickerDialog? = null//时间选择器

    /**
     * Local copy of the follow filter, flipped before viewModel.applyFocusOn runs; the
     * tvAttentionSelect checkbox is only updated inside that call's callback.
     */
    var attentionSelected = false
    var pendingRefresh = false

    /**
     * Last range picked in the date dialog, kept apart from viewModel.startTime/endTime, which the
     * preset tabs overwrite; tvDefine uses these to restore the custom range without reopening the
     * dialog.
     */
    var startDate: String? = null
    var endDate: String? = null

    /**
     * Stays null until initInfo creates it; the pageNext callback and the follow callbacks call it
     * through ?. so they are skipped before then.
     */
    var adapter: OrderStatisticsAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_bu_order_statistics
    }

    override fun initInfo() {
        super.initInfo()
        // The watermark text is the user name and work number joined by two spaces.
        WatermarkUtil.addWatermark(
            this,
            viewModel?.userName.toString() + "  " + viewModel?.workNo.toString()
        )
        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.let {
            it.text = StringUtls.getFitString(viewModel?.sopTitle)
        }

        // Paints the metric tab that matches the view model's current listType; a null or unknown
        // value leaves every tab in its layout default.
        highlightStatTab(viewModel?.listType)

        //默认展示条件，
        viewModel?.let {
            // Picks the label in front of the top total from the query type; NotContract and
            // CumulateNotContract share one label, as do ContractNetWorth and
            // CumulateContractNetWorth, and a type with no branch keeps the layout text.
            when (it.sopTaskId) {
                SalesQueryTypeEnum.Subscribe.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计认购："
                }

                SalesQueryTypeEnum.RetreatSubscribe.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计退购："
                }

                SalesQueryTypeEnum.Contract.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计签约："
                }

                SalesQueryTypeEnum.RetreatContract.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计退签："
                }

                SalesQueryTypeEnum.FullPayment.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计已全款："
                }

                SalesQueryTypeEnum.NotContract.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计足未签："
                }

                SalesQueryTypeEnum.Buyback.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计回款："
                }

                SalesQueryTypeEnum.SubscribeNetWorth.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计净认购："
                }

                SalesQueryTypeEnum.ActualSubscribeNetWorth.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计实际净认购："
                }

                SalesQueryTypeEnum.ContractNetWorth.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计净签约："
                }

                SalesQueryTypeEnum.CumulateNotContract.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计足未签："
                }

                SalesQueryTypeEnum.CumulateNotFullPayment.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计未全款："
                }

                SalesQueryTypeEnum.CumulateContractNetWorth.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计净签约："
                }

                SalesQueryTypeEnum.CumulateFullPayment.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计已全款："
                }

                SalesQueryTypeEnum.CumulateBuyback.type -> {
                    findViewById<TextView>(R.id.tvTotalType).text =
                        "累计回款金额："
                }
            }
        }

        // The adapter gets the same detailsList reference the view model fills, which is why
        // notifyDataSetChanged after a page load is enough to show new rows; the first lambda
        // handles a row tap and the second handles the follow toggle.
        adapter = OrderStatisticsAdapter(
            viewModel?.sopTaskId,
            viewModel?.detailsList,
            { result ->
                viewModel?.let {
                    // Row taps route by query type: subscription-style types pass "1" and
                    // contract-style types pass "2" as the first argument, the second argument is
                    // 1 only for the two retreat types, and each call passes the row's orgId and
                    // orderIds with the screen's organizationId.
                    when (it.sopTaskId) {
                        SalesQueryTypeEnum.Subscribe.type, SalesQueryTypeEnum.NotContract.type, SalesQueryTypeEnum.SubscribeNetWorth.type, SalesQueryTypeEnum.ActualSubscribeNetWorth.type, SalesQueryTypeEnum.CumulateNotContract.type -> {
                            RoutePaths.instance.openManagerOrderListByCounselor(
                                "1",
                                0,
                                result?.orgId,
                                viewModel?.organizationId,
                                result?.orderIds
                            )
                        }

                        SalesQueryTypeEnum.RetreatSubscribe.type -> {
                            RoutePaths.instance.openManagerOrderListByCounselor(
                                "1",
                                1,
                                result?.orgId,
                                viewModel?.organizationId,
                                result?.orderIds
                            )
                        }

                        SalesQueryTypeEnum.Contract.type, SalesQueryTypeEnum.FullPayment.type, SalesQueryTypeEnum.ContractNetWorth.type, SalesQueryTypeEnum.CumulateNotFullPayment.type, SalesQueryTypeEnum.CumulateContractNetWorth.type, SalesQueryTypeEnum.CumulateFullPayment.type -> {
                            RoutePaths.instance.openManagerOrderListByCounselor(
                                "2",
                                0,
                                result?.orgId,
                                viewModel?.organizationId,
                                result?.orderIds
                            )
                        }

                        SalesQueryTypeEnum.RetreatContract.type -> {
                            RoutePaths.instance.openManagerOrderListByCounselor(
                                "2",
                                1,
                                result?.orgId,
                                viewModel?.organizationId,
                                result?.orderIds
                            )
                        }

                        // Both receivable types open the receivables list instead of an order
                        // list, with null as the first argument and 1 as the second.
                        SalesQueryTypeEnum.Buyback.type,SalesQueryTypeEnum.CumulateBuyback.type -> {
                            RoutePaths.instance.openReceiveManagementByCounselor(
                                null,
                                1,
                                result?.orgId,
                                viewModel?.organizationId,
                                result?.orderIds
                            )
                        }
                    }

                }
            },
            { result ->
                if (result?.isFocusOn == false) {
                    // Only a row whose isFocusOn is exactly false is followed; true and a null row
                    // both go to the unfollow branch, and the row's flag and list refresh change
                    // only after the request's callback runs.
                    viewModel?.attention(viewModel?.organizationId, result.orgId) {
                        result.isFocusOn = true
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // The row flag is reset and the list redrawn only in the success callback, so
                    // the visible state tracks the server reply instead of the tap.
                    viewModel?.unAttention(viewModel?.organizationId, result?.orgId) {
                        result?.isFocusOn = false
                        adapter?.notifyDataSetChanged()
                        Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )

        // getRvInfo may return null, in which case the adapter is built but never attached.
        getRvInfo()?.adapter = adapter

        // When the dialog returns no end date, the start date is reused as the end, so picking one
        // day gives a range whose start and end are that same day.
        datePopup = DatePickerDialog(this) { startTime, endTime ->
            this.startDate = startTime
            //未选结束日期时取开始日期
            this.endDate = if (endTime.isNullOrEmpty()) startDate else endTime
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endTime.isNullOrEmpty()) startTime else endTime
            // Marking the type CUSTOM makes refreshDate select tvDefine and show the modify link.
            viewModel?.selectDateType = "CUSTOM"
            refreshDate()
        }


        // The type chooser, the follow filter and the sort label are hidden here, and the link to
        // the full order list is always shown.
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llAttentionRoot).visibility = View.GONE
        findViewById<TextView>(R.id.tvCheckBuildingDaily).visibility = View.VISIBLE
        // A null focusOn means the link opens the matching order list; otherwise it keeps its
        // layout text and opens the daily summary, as handled in the tvCheckBuildingDaily
        // listener.
        if (viewModel?.focusOn == null) {
            findViewById<TextView>(R.id.tvCheckBuildingDaily).text = "查看全部订单"
        }

        findViewById<TextView>(R.id.tvSort).visibility = View.GONE
        // The cumulative date tab is shown only when organizationLevel is the string "4"; any
        // other value, including null, hides it.
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility =
            if ((viewModel?.organizationLevel ?: null) == "4") {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Highlights the date tab for the current selectDateType and then starts the first page
        // load through reload.
        refreshDate()
    }

    /**
     * Every handler here writes its choice into the view model first and then calls refreshDate or
     * reload, because the request reads its parameters from the view model.
     */
    override fun initListener() {
        super.initListener()

        findViewById<RelativeLayout>(R.id.rlMoney).setOnClickListener {
            // The handler goes on only when Utils.isFastDoubleClick() returns true; otherwise the
            // tap is dropped before anything changes.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The metric tabs map to listType "1" for amount, "2" for unit count and "3" for area;
            // showTotal and highlightStatTab use the same codes.
            viewModel?.listType = "1"
            highlightStatTab(viewModel?.listType)
            refreshListTypes()
        }
        findViewById<RelativeLayout>(R.id.rlHouseNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.listType = "2"
            highlightStatTab(viewModel?.listType)
            refreshListTypes()
        }
        findViewById<RelativeLayout>(R.id.rlArea).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.listType = "3"
            highlightStatTab(viewModel?.listType)
            refreshListTypes()
        }
        // Each preset date tab takes element 0 of the DateUtils array as the start and element 1
        // as the end, sets a matching selectDateType and reloads through refreshDate.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getCurrentDays()[0]
            viewModel?.endTime = DateUtils.getCurrentDays()[1]
            viewModel?.selectDateType = "TODAY"
            refreshDate()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.startTime = DateUtils.getYesterdays()[0]
            viewModel?.endTime = DateUtils.getYesterdays()[1]
            viewModel?.selectDateType = "YESTERDAY"
            refreshDate()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            refreshDate()
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            refreshDate()
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            refreshDate()
        }
        // The range for this tab runs from the date returned by getEnterDate to the end of today,
        // and it is applied only once that call answers.
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener {
            if (StringUtls.isNotEmpty(viewModel?.selectedOrgId)) {
                viewModel?.getEnterDate {
                    viewModel?.startTime = it
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    refreshDate()
                }
            } else {
                // The start date comes from getEnterDate, and the range is set and refreshed
                // only inside its callback.
                viewModel?.getEnterDate {
                    viewModel?.startTime = it
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    refreshDate()
                }
            }
        }
        // The first tap, with no remembered custom range, opens the dialog seeded with the current
        // range; later taps reapply startDate and endDate at once without showing the dialog.
        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            if (startDate.isNullOrEmpty()) {
                datePopup?.let {
                    it.setSelectedDates(
                        viewModel?.startTime,
                        viewModel?.endTime
                    )?.show()
                }
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                refreshDate()
            }
        }
        // This link is visible only while CUSTOM is selected and always reopens the dialog, so it
        // is the way to change a custom range after it has been set.
        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            datePopup?.let {
                it.setSelectedDates(
                    viewModel?.startTime,
                    viewModel?.endTime
                )?.show()
            }
        }
        // The follow filter root is hidden in initInfo, so this handler runs only if something
        // makes it visible again.
        findViewById<LinearLayout>(R.id.llAttentionRoot).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            attentionSelected = !attentionSelected
            // The checkbox and the reload wait for applyFocusOn's callback, so the list is
            // refetched with the new filter already stored in the view model.
            viewModel?.applyFocusOn(attentionSelected) {
                findViewById<TextView>(R.id.tvAttentionSelect).setSelected(attentionSelected)
                reload()
            }
        }

        //案例日报
        findViewById<TextView>(R.id.tvCheckBuildingDaily).setOnClickListener {
            // With focusOn null this opens the order list for the whole organization; cumulative
            // types pass null start and end dates, while the others pass the current range.
            viewModel?.let {
                if (it.focusOn == null) {
                    when (it.sopTaskId) {
                        SalesQueryTypeEnum.Subscribe.type, SalesQueryTypeEnum.SubscribeNetWorth.type, SalesQueryTypeEnum.ActualSubscribeNetWorth.type, SalesQueryTypeEnum.NotContract.type -> {
                            RoutePaths.instance.openManagerOrderListByStatus(
                                "1",
                                0,
                                it.organizationId,
                                viewModel?.startTime,
                                viewModel?.endTime
                            )
                        }

                        // The cumulative not-signed type uses the same list arguments as the
                        // subscription group but without a date range.
                        SalesQueryTypeEnum.CumulateNotContract.type -> {//累计足未签
                            RoutePaths.instance.openManagerOrderListByStatus(
                                "1",
                                0,
                                it.organizationId,
                                null,
                                null
                            )
                        }

                        SalesQueryTypeEnum.RetreatSubscribe.type -> {
                            RoutePaths.instance.openManagerOrderListByStatus(
                                "1",
                                1,
                                it.organizationId,
                                viewModel?.startTime,
                                viewModel?.endTime
                            )
                        }

                        SalesQueryTypeEnum.Contract.type, SalesQueryTypeEnum.FullPayment.type, SalesQueryTypeEnum.ContractNetWorth.type -> {
                            RoutePaths.instance.openManagerOrderListByStatus(
                                "2",
                                0,
                                it.organizationId,
                                viewModel?.startTime,
                                viewModel?.endTime
                            )
                        }

                        // The cumulative contract-style types open the contract list with no date
                        // range, so they are not limited to the selected period.
                        SalesQueryTypeEnum.CumulateFullPayment.type, SalesQueryTypeEnum.CumulateContractNetWorth.type, SalesQueryTypeEnum.CumulateNotFullPayment.type -> {  //累计系列
                            RoutePaths.instance.openManagerOrderListByStatus(
                                "2",
                                0,
                                it.organizationId,
                                null,
                                null
                            )
                        }

                        SalesQueryTypeEnum.RetreatContract.type -> {
                            RoutePaths.instance.openManagerOrderListByStatus(
                                "2",
                                1,
                                it.organizationId,
                                viewModel?.startTime,
                                viewModel?.endTime
                            )
                        }
                        // Receivable types open the receivables list by building; the plain type
                        // passes the current range and the cumulative type passes nulls.
                        SalesQueryTypeEnum.Buyback.type -> {
                            RoutePaths.instance.openReceiveManagementByBuilding(
                                1,
                                it.organizationId,
                                viewModel?.startTime,
                                viewModel?.endTime
                            )
                        }
                        SalesQueryTypeEnum.CumulateBuyback.type -> {
                            RoutePaths.instance.openReceiveManagementByBuilding(
                                1,
                                it.organizationId,
                                null,
                                null
                            )
                        }
                    }

                } else {
                    // With a focusOn value set, the tap opens the daily summary and passes along
                    // the organization tree, the date selection and housesStatus converted with
                    // StringUtls.stringToInt.
                    RoutePaths.instance.openCaseDailySummarizeByCompany(
                        this,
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
    }

    /**
     * Restarts paging from the first page; every change of filter, date or metric ends here, and
     * the results arrive in pageNext.
     */
    private fun reload() {
        viewModel?.loadFirst()
    }

    /**
     * Copies the chosen metric into every loaded row so the adapter formats the rows with the same
     * unit as the total, and then reloads.
     */
    private fun refreshListTypes() {
        viewModel?.detailsList?.forEach { item ->
            item.listType = viewModel?.listType
        }
        reload()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDate() {
        // Every date tab is cleared first so that only the one matching selectDateType ends up
        // selected, keeping the tabs to a single choice.
        clearTabSelection()
        viewModel?.let {
            // An unknown or null selectDateType leaves all tabs cleared and the date text
            // unchanged, but the reload still runs.
            when (it.selectDateType) {
                "TODAY" -> {
                    // The modify link is hidden for every preset and shown only for CUSTOM.
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                    findViewById<SelectTextView>(R.id.tvToday).setSelected(true)
                    // Today and yesterday show a single date; the longer ranges show start and end
                    // joined by 到, so a week from A to B reads "A到B".
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        DateUtils.getCurrentDays()[0]
                }

                "YESTERDAY" -> {
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                    findViewById<SelectTextView>(R.id.tvYesToday).setSelected(true)
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        DateUtils.getYesterdays()[0]
                }

                "THIS_WEEK" -> {
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                    findViewById<SelectTextView>(R.id.tvThisWeek).setSelected(true)
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        "" + it.startTime + "到" + it.endTime
                }

                "THIS_MONTH" -> {
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                    findViewById<SelectTextView>(R.id.tvThisMonth).setSelected(true)
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        "" + it.startTime + "到" + it.endTime
                }

                "THIS_YEAR" -> {
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                    findViewById<SelectTextView>(R.id.tvThisYear).setSelected(true)
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        "" + it.startTime + "到" + it.endTime
                }

                "CUSTOM" -> {
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                    findViewById<SelectTextView>(R.id.tvDefine).setSelected(true)
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        "" + it.startTime + "到" + it.endTime
                }

                "THIS_TOTAL" -> {
                    findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                    findViewById<SelectTextView>(R.id.tvTotalDate).setSelected(true)
                    findViewById<TextView>(R.id.tvChooseDate).text =
                        "" + it.startTime + "到" + it.endTime
                }
            }
        }
        // Reloads after every date change, including the first call from initInfo.
        reload()
    }

    /**
     * 重置时间-单选
     */
    fun clearTabSelection() {
        findViewById<SelectTextView>(R.id.tvToday).setSelected(false)
        findViewById<SelectTextView>(R.id.tvYesToday).setSelected(false)
        findViewById<SelectTextView>(R.id.tvThisWeek).setSelected(false)
        findViewById<SelectTextView>(R.id.tvThisMonth).setSelected(false)
        findViewById<SelectTextView>(R.id.tvThisYear).setSelected(false)
        findViewById<SelectTextView>(R.id.tvDefine).setSelected(false)
        findViewById<SelectTextView>(R.id.tvTotalDate).setSelected(false)
    }

    /**
     * Fills the top total from pageResult.value.total with a unit chosen by the view model's
     * listType; a listType outside "1" to "3" leaves the text as it was.
     */
    @SuppressLint("SetTextI18n")
    fun showTotal(result: OrderDetailsListPageResult?) {
        viewModel?.also {
            when (it.listType) {
                //金额
                "1" -> {
                    findViewById<TextView>(R.id.tvTotalNum).apply {
                        val money = result?.value?.total

                        // In amount mode isWanYuanValue chooses between the ten-thousand-yuan
                        // formatter with 万元 and the plain money formatter with 元.
                        text = if (it.isWanYuanValue) {
                            StringUtls.matcherFormatWanMoney(
                                money
                            ) + "万元"
                        } else {
                            StringUtls.matcherFormatMoney(money) + "元"
                        }
                    }
                }

                //套数
                "2" -> {
                    findViewById<TextView>(R.id.tvTotalNum).apply {
                        val houseNum = result?.value?.total
                        // Unit counts are formatted with getNumWithSizeOne and shown with the 套
                        // suffix.
                        text = StringUtls.getNumWithSizeOne(houseNum) + "套"
                    }
                }

                //面积
                "3" -> {
                    findViewById<TextView>(R.id.tvTotalNum).apply {
                        val area = result?.value?.total
                        // Area goes through the same formatter as money and is shown with the ㎡
                        // suffix.
                        text = StringUtls.matcherFormatMoney(area) + "㎡"
                    }
                }
            }
        }
    }

    //统计类型选中样式
    private fun highlightStatTab(type: String?) {
        // The selected metric tab gets bold dark text and a visible flag, and the other two get
        // normal grey text with their flags hidden; mActivity!! throws if the activity reference
        // is null.
        when (type) {
            "1" -> {
                findViewById<TextView>(R.id.tvMoney).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_black_333333
                        )
                    )
                    typeface = Typeface.DEFAULT_BOLD
                }
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvHouseNum).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_999999
                        )
                    )
                    typeface = Typeface.DEFAULT
                }
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE

                findViewById<TextView>(R.id.tvArea).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_999999
                        )
                    )
                    typeface = Typeface.DEFAULT
                }
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.GONE
            }
            //套数
            "2" -> {
                findViewById<TextView>(R.id.tvHouseNum).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_black_333333
                        )
                    )
                    typeface = Typeface.DEFAULT_BOLD
                }
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvMoney).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_999999
                        )
                    )
                    typeface = Typeface.DEFAULT
                }
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.GONE

                findViewById<TextView>(R.id.tvArea).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_999999
                        )
                    )
                    typeface = Typeface.DEFAULT
                }
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.GONE
            }
            //面积
            "3" -> {
                findViewById<TextView>(R.id.tvArea).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_black_333333
                        )
                    )
                    typeface = Typeface.DEFAULT_BOLD
                }
                findViewById<TextView>(R.id.tvAreaFlag).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvMoney).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_999999
                        )
                    )
                    typeface = Typeface.DEFAULT
                }
                findViewById<TextView>(R.id.tvMoneyFlag).visibility = View.GONE

                findViewById<TextView>(R.id.tvHouseNum).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mActivity!!,
                            R.color.clib_color_999999
                        )
                    )
                    typeface = Typeface.DEFAULT
                }
                findViewById<TextView>(R.id.tvHouseNumFlag).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createViewModel(): OrderStatisticsModel {
        // organizationLevel starts as "1", so unless it is changed before initInfo runs, the
        // cumulative date tab stays hidden.
        return OrderStatisticsModel().apply {
            organizationLevel = "1"
            // Runs after each page load: it closes the refresh header or footer, shows the empty
            // view only when detailsList is empty, and then updates the total and redraws the
            // list.
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.let {
                    it.detailsList?.let {
                        if (it.size > 0) {
                            getNoDataRoot()?.visibility = View.GONE
                        } else {
                            getNoDataRoot()?.visibility = View.VISIBLE
                        }
                        // The tip shows pageResult.pages as the headcount and is not touched when
                        // detailsList is null.
                        findViewById<TextView>(R.id.tvTotalTip).text =
                            "共" + pageResult?.pages + "个人员"
                    }
                }
                showTotal(viewModel?.pageResult)

                adapter?.notifyDataSetChanged()
            }
        }
    }
}
