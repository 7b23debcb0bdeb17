/*
 * Renders home-page rows that switch between a performance panel and a target panel, and turns
 * taps into callbacks the owner supplies. displayInfo wires the listeners through initListener.
 * The first step of initListener is clearChose, which recomputes startDate and endDate from
 * currentType and highlights the matching date chip. bindTabStyle then shows one panel and fills
 * it through bindPerformanceData or bindTargetData. currentType, startDate and endDate live on the
 * adapter, so every row shares one date selection and reads whatever the last clearChose wrote.
 * Date chips report through dateCallback, counts and sales entries through skipClickListener, and
 * month chips through targetClickListener.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.adapter.ChooseDateAdapter
import com.lorlatra.commonlibrary.adapter.DailySaleStatisticsAdapter
import com.lorlatra.commonlibrary.adapter.TargetChildAdapter
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomePerformanceAndTargetResult
import kotlinx.android.synthetic.main.bplus_item_home_performance_and_target.view.*

import java.util.ArrayList
import java.util.Date

/**
 * The list may be null and goes straight to VLayoutBaseAdapter. The three lambdas are copied into
 * mutable fields below, so the owner can replace them after construction.
 */
class HomePerformanceAndTargetAdapter(
    list: ArrayList<HomePerformanceAndTargetResult>?,
    datenext: (type: String?, startDate: String?, endDate: String?, isShowDialog: Boolean) -> Unit,
    skipClick: (fieldName: String, ids: ArrayList<String>) -> Unit,
    targetClick: (year: Int, month: Int, child: HomePerformanceAndTargetResult) -> Unit,
) : VLayoutBaseAdapter<HomePerformanceAndTargetResult>(list) {

    //startDate
    var startDate: String? = null

    //endDate
    var endDate: String? = null

    //累计开始日期
    var totalStartDate: String? = null

    //自定义日期
    var customStartDate: String? = null

    //自定义日期
    var customEndDate: String? = null

    /**
     * Receives a type, a start, an end and a flag. The flag is true only for the modify button,
     * and for the custom chip when customStartDate is null or empty.
     */
    var dateCallback = datenext
    /**
     * Receives a field name and the ids behind it, from the two count rows and from sales entries.
     */
    var skipClickListener = skipClick
    /**
     * Receives year, month and the row. It is called both when switching to the target tab and
     * when a month chip is chosen.
     */
    var targetClickListener = targetClick

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_performance_and_target
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-column linear layout, so rows stack vertically.
        return LinearLayoutHelper()
    }

    @SuppressLint("SetTextI18n")
    override fun displayInfo(itemView: View, i: Int, child: HomePerformanceAndTargetResult) {
        // initListener also runs clearChose, so every bind re-applies the shared currentType to
        // this row's chips and date text.
        initListener(itemView, child)
        bindTabStyle(itemView, child.tabType, child)
        // When hasShow is false the target tab is hidden, which leaves no tap that switches this
        // row to its target panel.
        itemView.tvItemHomeTarget.visibility = if (child.hasShow) View.VISIBLE else View.GONE
    }

    /**
     * Any tabType other than 1, including null, selects the target panel. The active tab gets the
     * darker color at 18dp and the other tab the lighter color at 16dp. The panel is refilled on
     * every call, so each tab switch rebuilds its adapters.
     */
    private fun bindTabStyle(view: View, tabType: Int?, result: HomePerformanceAndTargetResult) {
        if (tabType == 1) {
            view.tvItemHomePerformance.setTextColor(
                ContextCompat.getColor(view.context, R.color.color_FF333333)
            )
            view.tvItemHomePerformance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            view.tvItemHomeTarget.setTextColor(
                ContextCompat.getColor(view.context, R.color.color_ADADAD)
            )
            view.tvItemHomeTarget.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            view.llPerformanceRoot.visibility = View.VISIBLE
            view.llTargetRoot.visibility = View.GONE
            bindPerformanceData(view, result)
        } else {
            view.tvItemHomePerformance.setTextColor(
                ContextCompat.getColor(view.context, R.color.color_ADADAD)
            )
            view.tvItemHomePerformance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            view.tvItemHomeTarget.setTextColor(
                ContextCompat.getColor(view.context, R.color.color_FF333333)
            )
            view.tvItemHomeTarget.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            view.llPerformanceRoot.visibility = View.GONE
            view.llTargetRoot.visibility = View.VISIBLE
            bindTargetData(view, result)
        }
    }

    /**
     * 业绩调研绑定数据
     */
    @SuppressLint("SetTextI18n")
    private fun bindPerformanceData(view: View, result: HomePerformanceAndTargetResult) {
        // stringToInt turns the count string into a number before the unit suffix is added. The
        // same conversion decides below whether a tap sends anything.
        view.tvComerCount.text =
            "${StringUtls.stringToInt(result.homeMyReachResult.userActualCount)}组"
        view.tvClueCount.text =
            "${StringUtls.stringToInt(result.homeMyReachResult.clueActualCount)}组"
        // A new sales adapter is built on every bind. For a tapped entry, null ids are dropped and
        // the rest are copied into a fresh ArrayList before skipClickListener is called.
        val dailySaleStatisticsAdapter =
            DailySaleStatisticsAdapter(result.homeMyReachResult.getHomePerformanceSalesListData()) {
                skipClickListener(StringUtls.getFitString(it.fieldName), ArrayList(it.ids.orEmpty().filterNotNull()))
            }
        dailySaleStatisticsAdapter.iconVisible = true
        view.rvSale.layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        view.rvSale.adapter = dailySaleStatisticsAdapter

        // A tap goes ahead only when Utils.isFastDoubleClick() returns true and the visitor count
        // is above zero.
        view.llComer.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (StringUtls.stringToInt(result.homeMyReachResult.userActualCount) > 0) {
                val list = ArrayList<String>()
                // Ids arrive as one comma-joined string, so "a,b" becomes ["a","b"]. A null string
                // leaves the list empty, while an empty string yields one empty element.
                result.homeMyReachResult.userActualIds?.let {
                    list.addAll(it.split(","))
                }
                skipClickListener("visitorCount", list)
            }
        }
        view.llClue.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Same rule as the visitor row, keyed on the clue count and the clue ids.
            if (StringUtls.stringToInt(result.homeMyReachResult.clueActualCount) > 0) {
                val list = ArrayList<String>()
                result.homeMyReachResult.clueActualIds?.let {
                    list.addAll(it.split(","))
                }
                skipClickListener("totalClueCount", list)
            }
        }
    }

    /**
     * 目标绑定数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun bindTargetData(view: View, result: HomePerformanceAndTargetResult) {
        //设置日期展示层
        view.rvTargetDateTab.layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        // The date adapter is built again whenever the RecyclerView is bound to another result,
        // so its list and click lambda follow the result of the current bind.
        if (view.rvTargetDateTab.adapter == null || view.rvTargetDateTab.tag !== result) {
            // On a month chip tap, every chip in the row's dateListResult is deselected and the
            // tapped one is selected. The choice is stored on the row's data, where later binds
            // read it.
            val chooseDateAdapter =
                ChooseDateAdapter(view.context, result.dateListResult) { _, bean ->
                    result.dateListResult.forEach { chooseDateBean ->
                        chooseDateBean.isSelect = false
                    }
                    bean.isSelect = true
                    // A null value leaves selectMonth as it was, but the year below is still
                    // recalculated.
                    bean.value?.let {
                        result.selectMonth = it
                    }
                    // The year follows the sentinel: -1 gives the current year plus one, -2 gives
                    // the current year minus one, and any other value, including null, gives the
                    // current year. With titlePrefix below, -1 pairs next year with prefix "1" and
                    // -2 pairs last year with prefix "12".
                    when (bean.value) {
                        -1 -> {
                            result.selectYear =
                                DateUtils.getYear(Date(System.currentTimeMillis())).toInt() + 1
                        }
                        -2 -> {
                            result.selectYear =
                                DateUtils.getYear(Date(System.currentTimeMillis())).toInt() - 1
                        }
                        else -> {
                            result.selectYear = DateUtils.getYear(Date(System.currentTimeMillis())).toInt()
                        }
                    }
                    // Reports the freshly computed pair so the owner can load targets for it.
                    targetClickListener.invoke(result.selectYear, result.selectMonth, result)
                }
            view.rvTargetDateTab.adapter = chooseDateAdapter
            // Tagging the RecyclerView with this row's object lets the identity check above reuse
            // the adapter on a later bind of the same result.
            view.rvTargetDateTab.tag = result
        }

        // 滚动到已选中的日期
        result.dateListResult.forEachIndexed { index, chooseDateBean ->
            if (chooseDateBean.isSelect == true) {
                // Runs for each selected chip. With none selected, the list keeps its scroll
                // position.
                view.rvTargetDateTab?.layoutManager?.smoothScrollToPosition(
                    view.rvTargetDateTab, RecyclerView.State(), index
                )
            }
        }

        // Two staggered columns. The child adapter is rebuilt on every bind with an empty click
        // lambda and isShowSkip turned off.
        view.rvDailyTargetList.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val targetChildAdapter =
            TargetChildAdapter(result.getTargetList()) {}
        targetChildAdapter.isShowSkip = false
        // titlePrefix maps the month sentinels back to a month number: -1 to "1", -2 to "12", and
        // any other value, for example 5, to its own text "5".
        when (result.selectMonth) {
            -1 -> {
                targetChildAdapter.titlePrefix = "1"
            }
            -2 -> {
                targetChildAdapter.titlePrefix = "12"
            }
            else -> {
                targetChildAdapter.titlePrefix = result.selectMonth.toString()
            }
        }
        view.rvDailyTargetList.adapter = targetChildAdapter
    }

    /**
     * Shared by every row. It decides which chip clearChose highlights and which range it writes,
     * and it starts as TODAY.
     */
    var currentType = "TODAY"
    /**
     * Must run on each bind, since it calls clearChose first and reattaches listeners that capture
     * this row's views and child.
     */
    fun initListener(itemView: View, child: HomePerformanceAndTargetResult) {
        clearChose(itemView)
        itemView.tvItemHomePerformance.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The tab is styled with a fixed value while child.tabType stays unchanged, so a later
            // displayInfo styles by the stored tabType again.
            bindTabStyle(itemView, 1, child)
            // Requests performance data again for the range the last clearChose left in startDate
            // and endDate.
            dateCallback(currentType, startDate, endDate, false)
        }

        itemView.tvItemHomeTarget.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            bindTabStyle(itemView, 2, child)
            // Requests target data for the year and month stored on the row.
            targetClickListener.invoke(child.selectYear, child.selectMonth, child)
        }
        itemView.tvChooseDateModify.setOnClickListener {
            // Always asks for the picker. Unlike the chips, it skips the isFastDoubleClick check
            // and leaves currentType unchanged.
            dateCallback("CUSTOM", startDate, endDate, true)
        }
        itemView.tvToday.setOnClickListener {
            // Chip taps go ahead only when Utils.isFastDoubleClick() returns true, and a tap on
            // the already active type is ignored. currentType must be set before clearChose, which
            // reads it to compute the startDate and endDate that dateCallback then sends.
            if (Utils.isFastDoubleClick()) {
                if (currentType == "TODAY") {
                    return@setOnClickListener
                }
                currentType = "TODAY"
                clearChose(itemView)
                dateCallback("TODAY", startDate, endDate, false)
            }
        }
        itemView.tvYesToday.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (currentType == "YESTERDAY") {
                    return@setOnClickListener
                }
                currentType = "YESTERDAY"
                clearChose(itemView)
                dateCallback("YESTERDAY", startDate, endDate, false)
            }
        }
        itemView.tvThisWeek.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (currentType == "THIS_WEEK") {
                    return@setOnClickListener
                }
                currentType = "THIS_WEEK"
                clearChose(itemView)
                dateCallback("THIS_WEEK", startDate, endDate, false)
            }
        }
        itemView.tvThisMonth.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (currentType == "THIS_MONTH") {
                    return@setOnClickListener
                }
                currentType = "THIS_MONTH"
                clearChose(itemView)
                dateCallback("THIS_MONTH", startDate, endDate, false)
            }
        }
        itemView.tvThisYear.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (currentType == "THIS_YEAR") {
                    return@setOnClickListener
                }
                currentType = "THIS_YEAR"
                clearChose(itemView)
                dateCallback("THIS_YEAR", startDate, endDate, false)
            }
        }

        itemView.tvTotalDate.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (currentType == "THIS_TOTAL") {
                    return@setOnClickListener
                }
                currentType = "THIS_TOTAL"
                clearChose(itemView)
                // totalStartDate is passed directly; clearChose has just copied the same value
                // into startDate.
                dateCallback("THIS_TOTAL", totalStartDate, endDate, false)
            }
        }
        itemView.tvDefine.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (currentType == "CUSTOM") {
                    return@setOnClickListener
                }
                currentType = "CUSTOM"
                clearChose(itemView)
                // By this point clearChose has set startDate and endDate to the custom pair, so
                // the callback carries them. If no custom start exists yet, the flag asks for the
                // picker.
                if (customStartDate.isNullOrEmpty()) {
                    dateCallback("CUSTOM", startDate, endDate, true)
                } else {
                    dateCallback("CUSTOM", startDate, endDate, false)
                }
            }
        }
    }

    /**
     * Resets every chip, then selects the chip for currentType, writes that type's range into
     * startDate and endDate, and shows it in tvChooseDate. An unknown type leaves all chips off
     * and the dates untouched.
     */
    @SuppressLint("SetTextI18n")
    fun clearChose(itemView: View) {
        itemView.tvToday.isSelected = false
        itemView.tvYesToday.isSelected = false
        itemView.tvThisWeek.isSelected = false
        itemView.tvThisMonth.isSelected = false
        itemView.tvThisYear.isSelected = false
        itemView.tvTotalDate.isSelected = false
        itemView.tvDefine.isSelected = false
        // Index 0 of each DateUtils pair is used as the start and index 1 as the end.
        when (currentType) {
            "THIS_TOTAL" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvTotalDate.isSelected = true
                startDate = totalStartDate
                // The total range runs from totalStartDate to the end value of the current-day
                // pair.
                endDate = DateUtils.getCurrentDays()[1]
                itemView.tvChooseDate.text =
                    totalStartDate.plus("到").plus(DateUtils.getCurrentDays()[1])
            }
            "THIS_WEEK" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvThisWeek.isSelected = true
                startDate = DateUtils.getWeekdays()[0]
                endDate = DateUtils.getWeekdays()[1]
                itemView.tvChooseDate.text = DateUtils.getWeekdays()[0].plus("到").plus(
                    DateUtils.getWeekdays()[1]
                )
            }
            "THIS_YEAR" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvThisYear.isSelected = true
                startDate = DateUtils.getYearDays()[0]
                endDate = DateUtils.getYearDays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getYearDays()[0].plus("到").plus(DateUtils.getYearDays()[1])
            }
            "TODAY" -> {
                // Single-day types show only the start in tvChooseDate, while endDate still takes
                // index 1.
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvToday.isSelected = true
                startDate = DateUtils.getCurrentDays()[0]
                endDate = DateUtils.getCurrentDays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvYesToday.isSelected = true
                startDate = DateUtils.getYesterdays()[0]
                endDate = DateUtils.getYesterdays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getYesterdays()[0]
            }
            "THIS_MONTH" -> {
                itemView.tvChooseDateModify.visibility = View.GONE
                itemView.tvThisMonth.isSelected = true
                startDate = DateUtils.getMonthDays()[0]
                endDate = DateUtils.getMonthDays()[1]
                itemView.tvChooseDate.text =
                    DateUtils.getMonthDays()[0].plus("到").plus(DateUtils.getMonthDays()[1])
            }
            "CUSTOM" -> {
                // Only the custom type shows the modify button.
                itemView.tvChooseDateModify.visibility = View.VISIBLE
                itemView.tvDefine.isSelected = true
                // With no custom start, the previous text stays on screen. startDate and endDate
                // are still overwritten with the custom values, which may be null.
                if (StringUtls.isNotEmpty(customStartDate)) {
                    itemView.tvChooseDate.text = customStartDate.plus("到").plus(customEndDate)
                }
                startDate = customStartDate
                endDate = customEndDate
            }
        }
    }
}
