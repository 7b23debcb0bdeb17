/*
 * Renders a sales summary card for each DataSummaryBean in a VLayout list: date-range tabs, a
 * label for the active range, counts and amounts per sales stage, and drill-down click targets.
 * displayInfo binds the data and calls initListener, which first calls clearChose to sync the tab
 * highlight and selectedStart/selectedEnd with dateType. Tab clicks change dateType and call
 * datenext so the host can reload; metric clicks hand dateType, a parsed count, a metric code and
 * the selected range to jumpnext. The host supplies customStart/customEnd, and clearChose must run
 * before any click reads selectedStart/selectedEnd, or those values are still null.
 */
package com.renbevo.modulecorebplus.adapter.bu

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeTitleResult
import kotlinx.android.synthetic.main.bplus_item_home_sale.view.*

class HomeSaleAdapter(
    title: String?, type: String?, list: ArrayList<DataSummaryBean>?,
    var moreClick: (dateType: String, start: String?, end: String?) -> Unit,
    var datenext: (dateType: String, isShow: Boolean) -> Unit,
    var jumpnext: (dateType: String, info: Int, typeStatus: String, start: String?, end: String?, item: DataSummaryBean) -> Unit
) : VLayoutBaseAdapter<DataSummaryBean>(list) {
    var titleClick: ((Int, HomeTitleResult) -> Unit)? = null
    // Custom range bounds supplied from outside; clearChose copies them into the selected range
    // when dateType is "CUSTOM", and tvDefine checks customStart to decide whether the picker is
    // needed.
    var customStart: String? = null
    var customEnd: String? = null
    // Start and end of the active range, set only by clearChose and read at click time by jumpnext
    // and moreClick, so they follow the latest dateType rather than the value at bind time.
    var selectedStart: String? = null
    var selectedEnd: String? = null
    // Active tab key; the first bind highlights "TODAY" and fills the range from
    // DateUtils.getCurrentDays().
    var dateType: String = "TODAY"
    var title: String? = title
    // Layout mode read by displayInfo: "1" and "2" hide the "more" row, and any other value, null
    // included, shows both the "more" row and the order statistics.
    var type: String? = type
    // A linear helper stacks the card in a single column within the VLayout list.
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_sale
    }

    @SuppressLint("SetTextI18n")
    fun initListener(itemView: View, item: DataSummaryBean) {
        // Runs before the listeners are attached so the highlight and the selected range match
        // dateType even if no tab is ever tapped.
        clearChose(itemView)
        itemView.tvToday.setOnClickListener {
            // Each tab acts only when Utils.isFastDoubleClick() returns true and the tab is not
            // already active, so tapping the current tab does nothing; dateType is set before
            // clearChose so the new range is computed from it, and datenext is passed false
            // because preset ranges need no picker.
            if (Utils.isFastDoubleClick() && dateType != "TODAY") {
                dateType = "TODAY"
                clearChose(itemView)
                datenext("TODAY", false)
            }
        }
        itemView.tvYesToday.setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "YESTERDAY") {
                dateType = "YESTERDAY"
                clearChose(itemView)
                datenext("YESTERDAY", false)
            }
        }
        itemView.tvThisWeek.setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_WEEK") {
                dateType = "THIS_WEEK"
                clearChose(itemView)
                datenext("THIS_WEEK", false)
            }
        }
        itemView.tvThisMonth.setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_MONTH") {
                dateType = "THIS_MONTH"
                clearChose(itemView)
                datenext("THIS_MONTH", false)
            }
        }
        itemView.tvThisYear.setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_YEAR") {
                dateType = "THIS_YEAR"
                clearChose(itemView)
                datenext("THIS_YEAR", false)
            }
        }

        itemView.tvDefine.setOnClickListener {
            // Unlike the preset tabs, this handler leaves dateType unchanged; clearChose
            // re-renders the current state and the decision to move to "CUSTOM" is left to the
            // datenext callback.
            if (Utils.isFastDoubleClick() && dateType != "CUSTOM") {
                clearChose(itemView)
                // Ask for a date picker only when no custom range has been chosen yet
                if (customStart.isNullOrEmpty()) {
                    datenext("CUSTOM", true)
                } else {
                    datenext("CUSTOM", false)
                }
            }
        }
        itemView.tvChooseDateModify.setOnClickListener {
            // Always requests the picker (true), with no click gate and no dateType check, so an
            // existing custom range can be edited.
            datenext("CUSTOM", true)
        }
        // Every metric target passes the same five inputs to jumpnext plus a code that names the
        // metric: new customers "1", old "2", subscriptions "3", retreated subscriptions "4",
        // contracts "5", retreated contracts "6", buyback "7", input clues "8", marketing clues
        // "9", cumulative unsigned "10", cumulative contracts "11", clues to visit "12".
        itemView.conHomeSaleNewCustomer.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.newComer),
                "1",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.conHomeSaleOldCustomer.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.comer),
                "2",
                selectedStart,
                selectedEnd,
                item
            )
        }
        // The code here is "12", not the next in sequence, so the receiver must map codes by value
        // and not by order.
        itemView.conHomeCluesToVisit.setOnClickListener{
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.clCustomer),
                "12",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.conHomeSaleInput.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.buildingClueComer),
                "8",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.conHomeSaleMarketing.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.channelClueComer),
                "9",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.llSubscribe.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.actualSubscribeNetWorthQuantity),
                "3",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.llRetreatSubscribe.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.retreatSubscribeQuantity),
                "4",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.llContract.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.contractNetWorthQuantity),
                "5",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.llRetreatContract.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.retreatContractQuantity),
                "6",
                selectedStart,
                selectedEnd,
                item
            )
        }
        // The count for this target comes from the buyback amount, turned to text with toString
        // and then parsed by StringUtls.stringToInt, not from a quantity field.
        itemView.llBackMoney.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.buybackAmount.toString()),
                "7",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.llTotalSubscribe.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.cumulateNotContractQuantity),
                "10",
                selectedStart,
                selectedEnd,
                item
            )
        }
        itemView.llTotalContract.setOnClickListener {
            jumpnext.invoke(
                dateType,
                StringUtls.stringToInt(item.cumulateContractNetWorthQuantity),
                "11",
                selectedStart,
                selectedEnd,
                item
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun clearChose(itemView: View) {
        // All six tabs are cleared first so that at most one ends up selected after the when
        // below.
        itemView.tvToday.isSelected = false
        itemView.tvYesToday.isSelected = false
        itemView.tvThisWeek.isSelected = false
        itemView.tvThisMonth.isSelected = false
        itemView.tvThisYear.isSelected = false
        itemView.tvDefine.isSelected = false
        // Each branch highlights one tab, stores index 0 and 1 of the DateUtils result as the
        // range start and end, and writes the label; a dateType outside these keys leaves every
        // tab unselected and keeps the previous selected range.
        when (dateType) {
            "TODAY" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvToday.isSelected = true
                // The helper is called again for each use instead of being cached, so start, end
                // and label come from separate calls.
                selectedStart = DateUtils.getCurrentDays()[0]
                selectedEnd = DateUtils.getCurrentDays()[1]
                // Single-day ranges show only the start, while week, month and year show
                // "start到end".
                itemView.tvChooseDate.text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvYesToday.isSelected = true
                selectedStart = DateUtils.getYesterdays()[0]
                selectedEnd = DateUtils.getYesterdays()[1]
                itemView.tvChooseDate.text = DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvThisWeek.isSelected = true
                selectedStart = DateUtils.getWeekdays()[0]
                selectedEnd = DateUtils.getWeekdays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getWeekdays()[0] + "到" + DateUtils.getWeekdays()[1]
            }
            "THIS_MONTH" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvThisMonth.isSelected = true
                selectedStart = DateUtils.getMonthDays()[0]
                selectedEnd = DateUtils.getMonthDays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getMonthDays()[0] + "到" + DateUtils.getMonthDays()[1]
            }
            "THIS_YEAR" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvThisYear.isSelected = true
                selectedStart = DateUtils.getYearDays()[0]
                selectedEnd = DateUtils.getYearDays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getYearDays()[0] + "到" + DateUtils.getYearDays()[1]
            }
            "CUSTOM" -> {
                // Only the custom range shows the modify control, which opens the picker through
                // datenext.
                itemView.tvChooseDateModify.visibility = View.VISIBLE
                itemView.tvDefine.isSelected = true
                // String templates and concatenation render a null bound as the text "null", so
                // the label shows that word until the host sets customStart and customEnd.
                itemView.tvChooseDate.text = "$customStart" + "到" + customEnd
                // A null custom bound also becomes null in the selected range that jumpnext and
                // moreClick receive.
                selectedStart = customStart
                selectedEnd = customEnd
            }
            else -> {

            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun displayInfo(itemView: View, position: Int, item: DataSummaryBean) {
        // Listeners are rebound on every bind so the click lambdas capture the current item.
        initListener(itemView, item)
        when {
            // In mode "1" the card shows only the customer and clue figures, with both the "more"
            // row and the order block hidden.
            type == "1" -> {
                itemView.rlMoreRoot.visibility = View.GONE
                itemView.llOrderStatics.visibility = View.GONE
            }
            type == "2" -> {
                itemView.rlMoreRoot.visibility = View.GONE
                itemView.llOrderStatics.visibility = View.VISIBLE
                // In mode "2" the two permission keys are checked through isShow, and blocks whose
                // key fails are hidden; nothing in this method makes them visible again after
                // that.
                if (!isShow("0102080000")) {
                    itemView.conHomeSaleNewCustomer.visibility = View.GONE
                    itemView.conHomeSaleOldCustomer.visibility = View.GONE
                }
                if(!isShow("0102140000")){
                    itemView.conHomeClues.visibility = View.GONE
                }
            }
            else -> {
                itemView.rlMoreRoot.visibility = View.VISIBLE
                itemView.llOrderStatics.visibility = View.VISIBLE
            }
        }
        // Organisation level "1" gets the company-scope label; any other level, or a null
        // personalInfoResult, gets the project-site label.
        if (personalInfoResult?.organizationLevel == "1") {
            itemView.tvItemMore.text = "以公司维度统计"
        } else {
            itemView.tvItemMore.text = "以案场维度统计"
        }
        // The lambda reads dateType and the range when tapped, so it reports the tab chosen after
        // binding.
        itemView.rlMoreRoot.setOnClickListener {
            moreClick.invoke(dateType, selectedStart, selectedEnd)
        }
        itemView.tvItemHomeTitleName.text = title
        // Parsing with stringToInt and converting back to text makes each count display as an
        // integer.
        itemView.tvHomeSaleNewCustomerCount.text = StringUtls.stringToInt(item.newComer).toString()
        itemView.tvHomeSaleOldCustomerCount.text = StringUtls.stringToInt(item.comer).toString()
        itemView.tvHomeCluesToVisit.text = StringUtls.stringToInt(item.clCustomer).toString()
        itemView.tvHomeSaleInput.text = StringUtls.stringToInt(item.buildingClueComer).toString()
        itemView.tvHomeSaleMarketing.text = StringUtls.stringToInt(item.channelClueComer).toString()
        itemView.tvSubscribeQuantity.text =
            "实际净认购：${StringUtls.stringToInt(item.actualSubscribeNetWorthQuantity)}套"
        // The right arrow shows that a row can be drilled into; a zero count passes 0 for every
        // side, which removes all compound drawables from the amount text.
        if (StringUtls.stringToInt(item.actualSubscribeNetWorthQuantity) == 0) {
            itemView.tvSubscribeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            itemView.tvSubscribeAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.clib_icon_arrow_right_gray,
                0
            );
        }
        // Amounts go through StringUtls.matcherFormatMoney and are wrapped as "（…元）" beside the
        // quantity.
        itemView.tvSubscribeAmount.text =
            "（" + StringUtls.matcherFormatMoney(item.actualSubscribeNetWorthAmount) + "元）"
        itemView.tvRetreatSubscribeQuantity.text =
            "退购：${StringUtls.stringToInt(item.retreatSubscribeQuantity)}套"
        // Same rule as the net subscription row: arrow only when the parsed quantity is non-zero.
        if (StringUtls.stringToInt(item.retreatSubscribeQuantity) == 0) {
            itemView.tvRetreatSubscribeAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            );
        } else {
            itemView.tvRetreatSubscribeAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.clib_icon_arrow_right_gray,
                0
            );
        }
        itemView.tvRetreatSubscribeAmount.text =
            "（" + StringUtls.matcherFormatMoney(item.retreatSubscribeAmount) + "元）"
        itemView.tvContractQuantity.text =
            "净签约：${StringUtls.stringToInt(item.contractNetWorthQuantity)}套"
        // Net contracts follow the same zero-means-no-arrow rule.
        if (StringUtls.stringToInt(item.contractNetWorthQuantity) == 0) {
            itemView.tvContractAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            itemView.tvContractAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.clib_icon_arrow_right_gray,
                0
            )
        }
        // The contract amount is formatted like the other amounts, within full-width brackets.
        itemView.tvContractAmount.text = "（" + StringUtls.matcherFormatMoney(item.contractNetWorthAmount) + "元）"
        itemView.tvRetreatContractQuantity.text =
            "退签：${StringUtls.stringToInt(item.retreatContractQuantity)}套"
        // Retreated contracts follow the same rule; for example a quantity string "3" parses to 3,
        // so the gray arrow is drawn at the end.
        if (StringUtls.stringToInt(item.retreatContractQuantity) == 0) {
            itemView.tvRetreatContractAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            itemView.tvRetreatContractAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.clib_icon_arrow_right_gray,
                0
            )
        }
        itemView.tvRetreatContractAmount.text =
            "（" + StringUtls.matcherFormatMoney(item.retreatContractAmount) + "元）"
        // The buyback row has no compound arrow; its indicator is ivBack, set further down.
        itemView.tvBuybackAmount.text = "回款：${StringUtls.matcherFormatMoney(item.buybackAmount)}元"
        itemView.tvTotalSubscribeQuantity.text =
            "累计足未签：${StringUtls.stringToInt(item.cumulateNotContractQuantity)}套"
        // Cumulative unsigned subscriptions use the same arrow rule as the rows above.
        if (StringUtls.stringToInt(item.cumulateNotContractQuantity) == 0) {
            itemView.tvTotalSubscribeAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            itemView.tvTotalSubscribeAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.clib_icon_arrow_right_gray,
                0
            )
        }
        itemView.tvTotalSubscribeAmount.text =
            "（" + StringUtls.matcherFormatMoney(item.cumulateNotContractAmount) + "元）"
        itemView.tvTotalContractQuantity.text =
            "累计净签约：${StringUtls.stringToInt(item.cumulateContractNetWorthQuantity)}套"
        // Cumulative net contracts also show the arrow only when the parsed count is above zero.
        if (StringUtls.stringToInt(item.cumulateContractNetWorthQuantity) == 0) {
            itemView.tvTotalContractAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            itemView.tvTotalContractAmount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.clib_icon_arrow_right_gray,
                0
            )
        }
        itemView.tvTotalContractAmount.text =
            "（" + StringUtls.matcherFormatMoney(item.cumulateContractNetWorthAmount) + "元）"

        // ivBack shows only when StringUtls.getFitDouble gives a value above zero; a zero or
        // negative result hides it, so it does not take its visibility from the integer parse used
        // for the click count.
        if (StringUtls.getFitDouble(item.buybackAmount) > 0) {
            itemView.ivBack.visibility = View.VISIBLE
        } else {
            itemView.ivBack.visibility = View.GONE
        }
        // The remind tip follows the item's isShowTip flag on each bind, so a recycled view does
        // not keep the previous item's state.
        itemView.tvRemindTip.visibility = if (item.isShowTip) View.VISIBLE else View.GONE
    }
}
