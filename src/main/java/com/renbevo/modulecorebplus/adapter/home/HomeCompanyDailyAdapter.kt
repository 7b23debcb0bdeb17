/*
 * Binds a single company daily-report card: it fills the visitor, clue, subscription and contract
 * figures from one HomeDailyDetails and runs a row of period tabs. The period state (dateType,
 * startDate, endDate and the custom bounds) lives in the adapter rather than the item. Every bind
 * and every tab change goes through clearChose, which recomputes the selected tab, the displayed
 * range and startDate/endDate. The tab, details and visitor handlers then pass that state to the
 * three callbacks supplied at construction, and the caller reloads data for the chosen period.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeDailyDetails

class HomeCompanyDailyAdapter(
    list: ArrayList<HomeDailyDetails>?,
    datenext: (dateType: String?, start: String?, end: String?, isNeedShow: Boolean) -> Unit,
    moreClick: (dateType: String?, start: String?, end: String?) -> Unit,
    penetrateClick: (dateType: String?, start: String?, end: String?) -> Unit
) : VLayoutBaseAdapter<HomeDailyDetails>(list) {
    /**
     * Each click handler reads this property when it runs, so assigning a new lambda after
     * construction redirects later clicks; the same holds for the two listeners below.
     */
    var dateNextListener: (dateType: String?, start: String?, end: String?, isNeedShow: Boolean) -> Unit =
        datenext
    var moreClickListener: (dateType: String?, start: String?, end: String?) -> Unit = moreClick
    var penetrateClickListener: (dateType: String?, start: String?, end: String?) -> Unit =
        penetrateClick
    /**
     * The period key matched in clearChose: TODAY, YESTERDAY, THIS_WEEK, THIS_MONTH, THIS_YEAR or
     * CUSTOM; any other value leaves every tab unselected and startDate/endDate untouched.
     */
    var dateType: String = "TODAY"
    /**
     * Set only from outside this class; read by the CUSTOM branch of clearChose and by
     * onCustomDateClick to choose isNeedShow.
     */
    var customStart: String? = null
    var customEnd: String? = null
    /**
     * Written only by clearChose from dateType, and passed unchanged to every callback.
     */
    var startDate: String? = null
    var endDate: String? = null
    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_company_daily
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    @SuppressLint("SetTextI18n")
    override fun displayInfo(itemView: View, i: Int, child: HomeDailyDetails) {
        initListener(itemView)
        itemView.findViewById<RelativeLayout>(R.id.rlMoreRoot).visibility = View.GONE
        // Any other level, including a null personalInfoResult, takes the else branch and gets the
        // subsidiary titles.
        if (personalInfoResult?.organizationLevel == "1") {
            itemView.findViewById<TextView>(R.id.tvItemHomeTitleName).text = "事业部日报"
            itemView.findViewById<Button>(R.id.btnGoDetails).text = "查看各子公司日报"
        } else {
            itemView.findViewById<TextView>(R.id.tvItemHomeTitleName).text = "子公司日报"
            itemView.findViewById<Button>(R.id.btnGoDetails).text = "查看各案场日报"
        }
        itemView.findViewById<TextView>(R.id.tvComerAmount).text =
            "${StringUtls.stringToInt(child.customer?.visitorCount)}组"
        itemView.findViewById<TextView>(R.id.tvClueAmount).text =
            "${StringUtls.stringToInt(child.customer?.totalClueCount)}组"
        itemView.findViewById<TextView>(R.id.tvSubscribeTao).text =
            "${StringUtls.stringToInt(child.sales?.subscribeQuantity)}套"
        itemView.findViewById<TextView>(R.id.tvSubscribeAmount).text =
            "（${StringUtls.matcherFormatMoney(child.sales?.subscribeAmount)}元）"
        itemView.findViewById<TextView>(R.id.tvContractTao).text =
            "${StringUtls.stringToInt(child.sales?.contractQuantity)}套"
        itemView.findViewById<TextView>(R.id.tvContractAmount).text =
            "（${StringUtls.matcherFormatMoney(child.sales?.contractAmount)}元）"
    }

    /**
     * The custom tab sets dateType and the range before it calls back; handling continues only
     * when Utils.isFastDoubleClick() returns true, and tapping while already CUSTOM does nothing.
     */
    private fun onCustomDateClick(itemView: View, view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (dateType == "CUSTOM") {
            return
        }
        dateType = "CUSTOM"
        clearChose(itemView)
        // isNeedShow is true only when no custom start is stored, so the caller is asked to show
        // its picker; with a stored range it just reloads. The range passed is
        // customStart/customEnd, which clearChose has just copied into startDate/endDate.
        if (customStart.isNullOrEmpty()) {
            dateNextListener("CUSTOM", startDate, endDate, true)
        } else {
            dateNextListener("CUSTOM", startDate, endDate, false)
        }
    }

    /**
     * 重新修改生效时间
     */
    private fun onModifyDateClick(view: View?) {
        // Unlike the tab handlers, this has no fast-click check and does not change dateType; it
        // always calls back with CUSTOM and isNeedShow true.
        dateNextListener("CUSTOM", startDate, endDate, true)
    }

    /**
     * 查看详情
     */
    private fun onDetailsClick(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // dateType and the range are whatever the last clearChose left, so the callback sees the
        // period shown on screen.
        moreClickListener(dateType, startDate, endDate)
    }

    /**
     * 到访数据穿透
     */
    private fun onDailyComerClick(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        penetrateClickListener(dateType, startDate, endDate)
    }

    /**
     * The five fixed-period handlers share one pattern: the fast-click check, then a no-op if the
     * tab is already selected, then a new dateType.
     */
    private fun onTodayClick(itemView: View, view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (dateType == "TODAY") {
            return
        }
        dateType = "TODAY"
        // clearChose must come before the callback, because it is what writes the new period's
        // startDate/endDate; otherwise the callback would get the previous range.
        clearChose(itemView)
        dateNextListener("TODAY", startDate, endDate, false)
    }

    private fun onYesterdayClick(itemView: View, view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (dateType == "YESTERDAY") {
            return
        }
        dateType = "YESTERDAY"
        clearChose(itemView)
        dateNextListener("YESTERDAY", startDate, endDate, false)
    }

    private fun onThisWeekClick(itemView: View, view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (dateType == "THIS_WEEK") {
            return
        }
        dateType = "THIS_WEEK"
        clearChose(itemView)
        dateNextListener("THIS_WEEK", startDate, endDate, false)
    }

    private fun onThisMonthClick(itemView: View, view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (dateType == "THIS_MONTH") {
            return
        }
        dateType = "THIS_MONTH"
        clearChose(itemView)
        dateNextListener("THIS_MONTH", startDate, endDate, false)
    }

    private fun onThisYearClick(itemView: View, view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (dateType == "THIS_YEAR") {
            return
        }
        dateType = "THIS_YEAR"
        clearChose(itemView)
        dateNextListener("THIS_YEAR", startDate, endDate, false)
    }

    /**
     * Runs on every bind, so each registration replaces the listener from the last bind, and every
     * lambda captures the itemView it was bound with.
     */
    fun initListener(itemView: View) {
        clearChose(itemView)
        itemView.findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            onTodayClick(itemView, it)
        }
        itemView.findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            onYesterdayClick(itemView, it)
        }
        itemView.findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            onThisWeekClick(itemView, it)
        }
        itemView.findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            onThisMonthClick(itemView, it)
        }
        itemView.findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            onThisYearClick(itemView, it)
        }
        itemView.findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            onCustomDateClick(itemView, it)
        }
        itemView.findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            onModifyDateClick(it)
        }
        itemView.findViewById<Button>(R.id.btnGoDetails).setOnClickListener { onDetailsClick(it) }
        itemView.findViewById<LinearLayout>(R.id.llDailyComer).setOnClickListener {
            onDailyComerClick(
                it
            )
        }
    }


    /**
     * Besides clearing, this applies dateType: it selects one tab, shows the modify link only for
     * CUSTOM, and sets startDate/endDate plus the date label.
     */
    @SuppressLint("SetTextI18n")
    fun clearChose(itemView: View) {
        itemView.findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
        // For THIS_WEEK the label becomes getWeekdays()[0] + "到" + getWeekdays()[1], startDate
        // takes index 0 and endDate takes index 1.
        when (dateType) {
            "TODAY" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Each DateUtils getter is called again for every index read, and index 1 must
                // exist for every branch below.
                startDate = DateUtils.getCurrentDays()[0]
                endDate = DateUtils.getCurrentDays()[1]
                // The single-day periods show only the start value, not a range.
                itemView.findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                startDate = DateUtils.getYesterdays()[0]
                endDate = DateUtils.getYesterdays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                startDate = DateUtils.getWeekdays()[0]
                endDate = DateUtils.getWeekdays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    "${DateUtils.getWeekdays()[0]}到${DateUtils.getWeekdays()[1]}"
            }
            "THIS_MONTH" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                startDate = DateUtils.getMonthDays()[0]
                endDate = DateUtils.getMonthDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    "${DateUtils.getMonthDays()[0]}到${DateUtils.getMonthDays()[1]}"
            }
            "THIS_YEAR" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                startDate = DateUtils.getYearDays()[0]
                endDate = DateUtils.getYearDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    "${DateUtils.getYearDays()[0]}到${DateUtils.getYearDays()[1]}"
            }
            "CUSTOM" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                itemView.findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                // With no custom start, the label keeps whatever text it had before, yet
                // startDate/endDate are still overwritten with the custom values, which may be
                // null.
                if (StringUtls.isNotEmpty(customStart)) {
                    itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                        "${customStart}到${customEnd}"
                }
                startDate = customStart
                endDate = customEnd

            }
        }
    }

}
