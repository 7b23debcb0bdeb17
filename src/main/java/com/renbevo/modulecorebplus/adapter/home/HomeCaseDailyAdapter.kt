/*
 * Binds items of a vlayout list, each a card with visitor and clue counts, a sales list, a
 * monthly-target hint and seven date tabs. The date state lives in adapter fields, not in the
 * view. clearChose turns dateType into a highlighted tab, a selected start/end pair and the date
 * label. Each tab listener sets dateType, calls clearChose, then reports the new range through
 * datenext. displayInfo runs initListener on every bind, so rebinding restores the tab from
 * dateType. customStartDate, customEndDate and totalStartDate are only read here, never assigned.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.adapter.DailySaleStatisticsAdapter
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeCaseDailyResult
import java.util.ArrayList
import java.util.Calendar

@SuppressLint("SetTextI18n")
class HomeCaseDailyAdapter(
    list: ArrayList<HomeCaseDailyResult>?,
    var datenext: (dateType: String, startDate: String?, endDate: String?, customDateType: Boolean?) -> Unit,
    var skipClick: ((type: String?, list: ArrayList<String?>?) -> Unit?),
    var moreClick: (dateType: String, startDate: String?, endDate: String?) -> Unit?,
    var targetClick: ((time: String, type: Int) -> Unit)
) : VLayoutBaseAdapter<HomeCaseDailyResult>(list) {

    override fun getLayoutRes(): Int = R.layout.bplus_item_home_case_daily

    /**
     * Custom range that the CUSTOM case shows and selects. Whether customStartDate is null or
     * empty decides the last argument tvDefine passes to datenext.
     */
    var customStartDate: String? = null
    var customEndDate: String? = null
    /**
     * Range handed to datenext and moreClick. clearChose rewrites it for each of the seven
     * dateType keys and leaves it alone for any other value.
     */
    var selectedStartDate: String? = null
    var selectedEndDate: String? = null
    /**
     * Key of the active tab, starting at TODAY. Every item this adapter binds shares it.
     */
    var dateType: String = "TODAY"
    /**
     * Start of the THIS_TOTAL range, whose end is DateUtils.getCurrentDays()[1]. When null,
     * selectedStartDate becomes null and the label begins with the text "null".
     */
    var totalStartDate: String? = null

    fun initListener(itemView: View) {
        // Runs before the listeners are set, so the tab highlight and selected range already match
        // dateType when the item appears.
        clearChose(itemView)
        // Has no click guard and leaves dateType as it is. It asks datenext for CUSTOM with true
        // as the last argument, and it is visible only in the CUSTOM state.
        itemView.findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            datenext.invoke("CUSTOM", selectedStartDate, selectedEndDate, true)
        }
        itemView.findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // Each tab acts only when Utils.isFastDoubleClick() returns true and the tab is not
            // already active, so tapping the current tab does nothing. dateType must change before
            // clearChose, which derives selectedStartDate/EndDate from it; in the other order
            // datenext would get the previous tab's range.
            if (Utils.isFastDoubleClick() && dateType != "TODAY") {
                dateType = "TODAY"
                clearChose(itemView)
                datenext.invoke("TODAY", selectedStartDate, selectedEndDate, false)
            }
        }
        itemView.findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "YESTERDAY") {
                dateType = "YESTERDAY"
                clearChose(itemView)
                datenext.invoke("YESTERDAY", selectedStartDate, selectedEndDate, false)
            }
        }

        itemView.findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_WEEK") {
                dateType = "THIS_WEEK"
                clearChose(itemView)
                datenext.invoke("THIS_WEEK", selectedStartDate, selectedEndDate, false)
            }
        }

        itemView.findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_MONTH") {
                dateType = "THIS_MONTH"
                clearChose(itemView)
                datenext.invoke("THIS_MONTH", selectedStartDate, selectedEndDate, false)
            }
        }

        itemView.findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_YEAR") {
                dateType = "THIS_YEAR"
                clearChose(itemView)
                datenext.invoke("THIS_YEAR", selectedStartDate, selectedEndDate, false)
            }
        }

        itemView.findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "THIS_TOTAL") {
                dateType = "THIS_TOTAL"
                clearChose(itemView)
                // After clearChose, selectedStartDate already equals totalStartDate, so either
                // start gives the same value here.
                datenext.invoke("THIS_TOTAL", totalStartDate, selectedEndDate, false)
            }
        }

        itemView.findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            if (Utils.isFastDoubleClick() && dateType != "CUSTOM") {
                dateType = "CUSTOM"
                clearChose(itemView)
                // With no custom start yet, datenext gets true as its last argument and the null
                // or empty start/end that clearChose copied. Otherwise it gets false and the
                // stored custom range.
                if (customStartDate.isNullOrEmpty()) {
                    datenext.invoke("CUSTOM", selectedStartDate, selectedEndDate, true)
                } else {
                    datenext.invoke("CUSTOM", selectedStartDate, selectedEndDate, false)
                }
            }
        }

        itemView.findViewById<Button>(R.id.btnMoreSale).setOnClickListener {
            // No guard: reports the current tab and range as they stand.
            moreClick.invoke(dateType, selectedStartDate, selectedEndDate)
        }
    }

    /**
     * vlayout lays this adapter's items out one below another as a linear list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()


    override fun displayInfo(itemView: View, position: Int, child: HomeCaseDailyResult) {
        // Listeners are reinstalled on each bind, and the clearChose call inside also recomputes
        // the selected range from today's date.
        initListener(itemView)

        bindTargetHint(itemView, child.targetMsgList)
        // The "more" header is always hidden on this card.
        itemView.findViewById<RelativeLayout>(R.id.rlMoreRoot).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvItemHomeTitleName).text = "案场日报"

        // Count text is the StringUtls.stringToInt result followed by the unit. The same
        // conversion gates the click below.
        itemView.findViewById<TextView>(R.id.tvComerCount).text = "${StringUtls.stringToInt(child.visitorCount)}组"

        itemView.findViewById<TextView>(R.id.tvClueCount).text = "${StringUtls.stringToInt(child.totalClueCount)}组"

        // A new sales adapter is built on each bind. Its item click forwards fieldName and a copy
        // of ids in a new ArrayList, or null when ids is null.
        var salesAdapter = DailySaleStatisticsAdapter(child.homeSalesListData) {
            skipClick.invoke(it.fieldName, it.ids?.let { ids -> ArrayList<String?>(ids) })
        }
        salesAdapter.iconVisible = true

        itemView.findViewById<RecyclerView>(R.id.rvSale).layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)

        itemView.findViewById<RecyclerView>(R.id.rvSale).adapter = salesAdapter

        itemView.findViewById<TextView>(R.id.tvComerCount).setOnClickListener {
            // Same guard as the date tabs. skipClick then fires only for a count above zero, so a
            // count that converts to 0 opens nothing.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (StringUtls.stringToInt(child.visitorCount) > 0) {
                skipClick.invoke("visitorCount", child.visitorIds)
            }
        }
        // Mirrors the visitor handler, using the clue count and totalClueIds.
        itemView.findViewById<TextView>(R.id.tvClueCount).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (StringUtls.stringToInt(child.totalClueCount) > 0) {
                skipClick.invoke("totalClueCount", child.totalClueIds)
            }
        }


    }

    @SuppressLint("SetTextI18n")
    private fun bindTargetHint(view: View, targetMsgList: ArrayList<TargetMsgResult>) {

        // Nothing here runs unless isShow returns true for this code. Otherwise the hint row keeps
        // whatever text, visibility and listener it had.
        if (isShow("0102230300")) {
            view.findViewById<TextView>(R.id.tvGoToManagerTarget).text =
                "去设定"
            // Calendar.MONTH counts from 0, so adding 1 gives 1–12 to compare with
            // msgResult.month; MONTH 2 becomes 3.
            val curMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1
            val curYear: Int = Calendar.getInstance().get(Calendar.YEAR)

            if (isShow("0102230300")) {
                if (targetMsgList.isNotEmpty()) {
                    val msgResult: TargetMsgResult = targetMsgList[0]
                    view.findViewById<LinearLayout>(R.id.llManagerTargetHint).visibility = View.VISIBLE
                    // Only the first entry is shown. Both the month and the year must match the
                    // current date for this text.
                    if (msgResult.month == curMonth && msgResult.year == curYear) {
                        view.findViewById<TextView>(R.id.tvManagerTargetHint)
                            .text = "案场" + msgResult.month + "月目标还未设定，请尽快设定"
                    } else if (curYear != msgResult.year) {
                        view.findViewById<TextView>(R.id.tvManagerTargetHint)
                            .text =
                            "案场" + msgResult.year + "年" + msgResult.month + "月还存在未设定目标，请尽快设定"
                    } else {
                        view.findViewById<TextView>(R.id.tvManagerTargetHint)
                            .text =
                            "案场" + msgResult.month + "月还存在未设定目标，请尽快设定"
                    }
                } else {
                    // An empty list hides the whole hint row.
                    view.findViewById<LinearLayout>(R.id.llManagerTargetHint).visibility = View.GONE
                }
            }

            // Reads the first entry at click time and sends year and month unpadded, plus the
            // entry's type. Month 3 gives "<year>-3". An empty list sends nothing.
            view.findViewById<LinearLayout>(R.id.llManagerTargetHint).setOnClickListener {
                if (targetMsgList.size != 0) {
                    val msgResult = targetMsgList[0]
                    targetClick.invoke("${msgResult.year}-${msgResult.month}", msgResult.type)
                }
            }
        }

    }

    /**
     * Resets all seven tabs, then selects the one for dateType. It sets selectedStartDate/EndDate
     * from index 0 and 1 of the matching DateUtils pair and writes the label. TODAY and YESTERDAY
     * show only the start; week, month, year and total show start + "到" + end.
     */
    fun clearChose(itemView: View) {
        itemView.findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
        when (dateType) {
            "TODAY" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Each DateUtils call is made separately, so start, end and label come from
                // distinct calls.
                selectedStartDate = DateUtils.getCurrentDays()[0]
                selectedEndDate = DateUtils.getCurrentDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                selectedStartDate = DateUtils.getYesterdays()[0]
                selectedEndDate = DateUtils.getYesterdays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                selectedStartDate = DateUtils.getWeekdays()[0]
                selectedEndDate = DateUtils.getWeekdays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    DateUtils.getWeekdays()[0] + "到" + DateUtils.getWeekdays()[1]
            }
            "THIS_MONTH" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                selectedStartDate = DateUtils.getMonthDays()[0]
                selectedEndDate = DateUtils.getMonthDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    DateUtils.getMonthDays()[0] + "到" + DateUtils.getMonthDays()[1]
            }
            "THIS_YEAR" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                selectedStartDate = DateUtils.getYearDays()[0]
                selectedEndDate = DateUtils.getYearDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    DateUtils.getYearDays()[0] + "到" + DateUtils.getYearDays()[1]
            }
            "THIS_TOTAL" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                selectedStartDate = totalStartDate
                selectedEndDate = DateUtils.getCurrentDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                    totalStartDate + "到" + DateUtils.getCurrentDays()[1]
            }
            "CUSTOM" -> {
                // Only CUSTOM shows the modify link.
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                itemView.findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                // With no custom start, the label keeps its previous text. The selected range is
                // still set to the custom values, which may be null.
                if (StringUtls.isNotEmpty(customStartDate)) {
                    itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                        customStartDate + "到" + customEndDate
                }
                selectedStartDate = customStartDate
                selectedEndDate = customEndDate
            }
        }
    }
}
