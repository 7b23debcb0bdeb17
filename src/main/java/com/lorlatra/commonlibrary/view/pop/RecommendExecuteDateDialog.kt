/*
 * Shows a dialog for picking a date range from a three-level list: years, each year's childList of
 * months, and each month's childList of weeks, where every item carries its own beginDate and
 * endDate. Picking an item copies its range into beginDate and endDate. Tapping the selected month
 * or week again clears it, and applySelectedRange falls back to the range of the level above.
 * resolveSelection runs before each redraw to derive monthData and weekData from the current
 * selection. Confirming hands the range to onConfirm and records the selection, and rebuild swaps
 * in new data and may restore or clear that selection.
 */
package com.lorlatra.commonlibrary.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.DateListAdapter
import com.lorlatra.commonlibrary.model.result.DataListRequestItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.view.DisplayDialog

@SuppressLint("NotifyDataSetChanged", "SetTextI18n", "InflateParams")
class RecommendExecuteDateDialog(
    context: Context, yearList: ArrayList<DataListRequestItem>?, next: ((String?, String?) -> Unit)
) : DisplayDialog(context) {
    /**
     * Set on confirm and reset by every rebuild; rebuild restores the saved selection only while
     * this is false, meaning the dialog was last closed without confirming.
     */
    private var confirmed = false

    /**
     * Selection recorded at the last confirm, so a later session that ends without confirming can
     * be rolled back to it by rebuild.
     */
    private var savedYear: String? = null
    private var savedMonth: String? = null
    private var savedWeek: String? = null

    var onConfirm: ((String?, String?) -> Unit) = next
    /**
     * Range handed to onConfirm; it is copied from the deepest selected item, so a week's range
     * replaces its month's and a month's replaces its year's.
     */
    private var beginDate: String? = ""
    private var endDate: String? = ""
    private var yearAdapter: DateListAdapter? = null
    private var yearData: java.util.ArrayList<DataListRequestItem>? = null
    /**
     * Selections are stored as desc strings and matched back to items by desc in resolveSelection
     * and applySelectedRange, not by position.
     */
    private var selectedYear: String? = null
    private var monthAdapter: DateListAdapter? = null
    private var monthData: java.util.ArrayList<DataListRequestItem>? = null
    private var selectedMonth: String? = null
    private var weekAdapter: DateListAdapter? = null
    private var weekData: java.util.ArrayList<DataListRequestItem>? = null
    private var selectedWeek: String? = null

    init {
        yearData = yearList
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View =
            inflater.inflate(
                R.layout.dialog_date_list, null)
        addCustomView(view) //设置自定义弹框内容
        findViewById<RelativeLayout>(
            R.id.tvDismiss).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(
            R.id.tvDateDialogReset).setOnClickListener {
            selectedWeek = null
            selectedMonth = null
            findViewById<RecyclerView>(
                R.id.rvDataWeekList).visibility = View.GONE
            monthAdapter?.selectedDesc = null
            weekAdapter?.selectedDesc = null
            // Reset falls back to the first year; an empty yearData leaves the year as it is. Month
            // and week are cleared before this.
            yearData?.takeIf { it.isNotEmpty() }?.let { it ->
                val item = it[0]
                selectedYear = item.desc
                yearAdapter?.selectedDesc = item.desc
                monthData = item.childList
                beginDate = item.beginDate
                endDate = item.endDate
            }
            // resolveSelection derives monthData for the reset year before the adapters redraw;
            // weekData is not cleared here, but the week list stays hidden.
            resolveSelection {
                refreshAdapters()
                updateSelectionHint()
            }
        }
        // Only a null beginDate blocks confirming and shows a toast instead; endDate is passed on
        // unchecked. The selection is saved after the callback runs, then the dialog closes.
        findViewById<TextView>(R.id.tvDateDialogEnter).setOnClickListener { v ->
            if (beginDate != null) {
                onConfirm.invoke(beginDate, endDate)
                confirmed = true
                savedYear = selectedYear
                savedMonth = selectedMonth
                savedWeek = selectedWeek
                dismiss()
            } else {
                Toast.makeText(v.context, "请选择日期", Toast.LENGTH_SHORT).show()
            }
        }
        // Adapters are created only inside this callback, which resolveSelection skips when
        // yearData is null, so a null yearList leaves every later adapter call a no-op. Because
        // yearAdapter is still null while the default year is chosen, initAdapters copies
        // selectedYear into it afterwards.
        resolveSelection {
            updateSelectionHint()
            initAdapters()
        }
    }

    private fun initAdapters() {
        // Choosing another year clears month and week, shows the month list for the new year's
        // childList and takes the year's range.
        yearAdapter = DateListAdapter(context, yearData, fun(index, desc) {
            if (yearAdapter?.selectedDesc == selectedYear) return
            val item = yearData?.get(index)
            selectedYear = desc
            findViewById<RecyclerView>(
                R.id.rvDataMonthList).visibility = View.VISIBLE
            findViewById<RecyclerView>(
                R.id.rvDataWeekList).visibility = View.GONE
            monthData = item?.childList
            selectedMonth = null
            selectedWeek = null
            monthAdapter?.selectedDesc = null
            weekAdapter?.selectedDesc = null
            beginDate = item?.beginDate
            endDate = item?.endDate
            refreshAdapters()
            updateSelectionHint()
        })
        yearAdapter?.selectedDesc = selectedYear
        // Tapping the selected month toggles it off: the week list is hidden and the range widens
        // back to the year's through applySelectedRange. Any other month becomes selected, loads
        // its weeks and takes its own range.
        monthAdapter = DateListAdapter(context, monthData, fun(index, desc) {
            weekAdapter?.selectedDesc = null
            if (desc == selectedMonth) {
                selectedMonth = null
                findViewById<RecyclerView>(
                    R.id.rvDataWeekList).visibility = View.GONE
                weekAdapter?.selectedDesc = null
                monthAdapter?.selectedDesc = null
                selectedWeek = null
                applySelectedRange()
                refreshAdapters()
                updateSelectionHint()
            } else {
                val item = monthData?.get(index)
                selectedMonth = desc
                weekData = item?.childList
                beginDate = item?.beginDate
                endDate = item?.endDate
                selectedWeek = null
                weekAdapter?.selectedDesc = null
                findViewById<RecyclerView>(
                    R.id.rvDataWeekList).visibility = View.VISIBLE
                refreshAdapters()
                updateSelectionHint()
            }
        })
        // Same toggle for weeks: deselecting restores the month's range, selecting narrows the
        // range to the week's.
        weekAdapter = DateListAdapter(context, weekData, fun(index, desc) {
            if (selectedWeek == desc) {
                selectedWeek = null
                weekAdapter?.selectedDesc = null
                applySelectedRange()
                updateSelectionHint()
                refreshAdapters()
            } else {
                val item = weekData?.get(index)
                selectedWeek = desc
                beginDate = item?.beginDate
                endDate = item?.endDate
                updateSelectionHint()
                refreshAdapters()
            }
        })
        findViewById<RecyclerView>(
            R.id.rvDataYearList).adapter = yearAdapter
        findViewById<RecyclerView>(
            R.id.rvDataMonthList).adapter = monthAdapter
        findViewById<RecyclerView>(
            R.id.rvDataWeekList).adapter = weekAdapter
        findViewById<RecyclerView>(
            R.id.rvDataYearList).layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(
            R.id.rvDataMonthList).layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(
            R.id.rvDataWeekList).layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * The month and week adapters receive the current lists before all three redraw; the year
     * adapter keeps the list it was constructed with.
     */
    private fun refreshAdapters() {
        monthAdapter?.setDataList(monthData)
        weekAdapter?.setDataList(weekData)
        yearAdapter?.notifyDataSetChanged()
        monthAdapter?.notifyDataSetChanged()
        weekAdapter?.notifyDataSetChanged()
    }

    /**
     * The week takes priority over the month. With selectedYear A and selectedWeek C the hint is
     * the prefix followed by AC; a null year is printed by the string template as null.
     */
    private fun updateSelectionHint() {
        if (selectedWeek != null) {
            findViewById<TextView>(
                R.id.tvSelectDataHint).text = "已选：$selectedYear$selectedWeek"
        } else if (selectedMonth != null) {
            findViewById<TextView>(
                R.id.tvSelectDataHint).text = "已选：$selectedYear$selectedMonth"
        } else {
            findViewById<TextView>(
                R.id.tvSelectDataHint).text = "已选：$selectedYear"
        }
    }

    /**
     * Takes the range from the deepest selection still found in yearData: week, then month, then
     * year. For example, with month M selected and no week, week is null and M's range is used. If
     * selectedYear is absent from yearData, both dates stay unchanged. Among months with an equal
     * desc the last one wins, among weeks the first.
     */
    private fun applySelectedRange() {
        val year = yearData?.firstOrNull { it.desc == selectedYear } ?: return
        val month = if (selectedMonth == null) null else year.childList?.lastOrNull { it.desc == selectedMonth }
        val week = if (selectedWeek == null) null else month?.childList?.firstOrNull { it.desc == selectedWeek }
        val item = week ?: month ?: year
        beginDate = item.beginDate
        endDate = item.endDate
    }

    override fun shouldAdjustLayout(): Boolean {
        return false
    }

    /**
     * Replaces the year list and returns this for chaining. If the previous session closed without
     * a confirm, the last confirmed selection is first put back. Unless keepSelection is true, all
     * selections are then cleared, so resolveSelection picks the first year again.
     */
    fun rebuild(list: java.util.ArrayList<DataListRequestItem>?, keepSelection: Boolean = false): RecommendExecuteDateDialog {
        yearData = list
        if (!confirmed && savedYear != null) {
            selectedYear = savedYear
            selectedMonth = savedMonth
            selectedWeek = savedWeek
            yearAdapter?.selectedDesc = savedYear
            monthAdapter?.selectedDesc = savedMonth
            weekAdapter?.selectedDesc = savedWeek
            if (savedMonth != null) {
                findViewById<RecyclerView>(R.id.rvDataMonthList).visibility = View.VISIBLE
            }
            if (savedWeek != null) {
                findViewById<RecyclerView>(R.id.rvDataWeekList).visibility = View.VISIBLE
            }
            // Recomputes the range against the new list so that it matches the restored selection.
            applySelectedRange()
        }
        confirmed = false
        if (!keepSelection) {
            selectedWeek = null
            selectedMonth = null
            selectedYear = null
            yearAdapter?.selectedDesc = null
            monthAdapter?.selectedDesc = null
            weekAdapter?.selectedDesc = null
            findViewById<RecyclerView>(R.id.rvDataWeekList).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvDataMonthList).visibility = View.GONE
        }
        resolveSelection {
            updateSelectionHint()
            refreshAdapters()
        }
        return this
    }

    /**
     * Matches selectedYear against yearData to load that year's months, stopping at the first
     * matching year, and loads weekData from the last month whose desc equals selectedMonth. next
     * runs only when yearData is non-null.
     */
    fun resolveSelection(next: (() -> Unit)) {
        yearData?.let { it ->
            var isResolve = false
            for (item in it) {
                if (selectedYear == item.desc) {
                    isResolve = true
                    monthData = item.childList
                    monthData?.let {
                        for (item1 in it) {
                            if (item1.desc == selectedMonth) {
                                weekData = item1.childList
                            }
                        }
                    }
                    break
                }
            }
            // Nothing selected yet: default to the first year
            if (!isResolve && selectedYear == null && it.isNotEmpty()) {
                // An empty list leaves no year selected. A selectedYear missing from the new list
                // is kept as it is, with no default.
                val item = it[0]
                selectedYear = item.desc
                yearAdapter?.selectedDesc = item.desc
                monthData = item.childList
                beginDate = item.beginDate
                endDate = item.endDate
                findViewById<RecyclerView>(R.id.rvDataMonthList).visibility = View.VISIBLE
            }
            next.invoke()
        }
    }
}
