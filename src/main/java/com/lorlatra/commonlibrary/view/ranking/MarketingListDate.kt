/*
 * Shows a horizontal strip of months plus a separate "this year" header, and reports each choice
 * through setDataSelect as a month string and a calendar year. refreshData fills listData from
 * today's date and picks a default position, so the list stays empty until it runs. Tapping a
 * month goes through the adapter callback, which scrolls to that month and styles the header as
 * unselected; onThisYearClicked does the reverse.
 */
package com.lorlatra.commonlibrary.view.ranking

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.MarketingDataAdapter
import com.lorlatra.commonlibrary.model.result.ranking.MarketingDataResult
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import java.util.Calendar

@SuppressLint("NotifyDataSetChanged")
class MarketingListDate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var child: View
    var dateAdapter: MarketingDataAdapter? = null
    /**
     * Put into dateAdapter.selectedPosition when the header is chosen; it is beyond every list
     * position, since the list never has more than 12 entries.
     */
    val THIS_YEAR = 102
    var listData = arrayListOf<MarketingDataResult>()
    /**
     * Month id of the previous year's December, which is listed only in January; choosing it
     * reports "12" with the previous calendar year.
     */
    val LAST_YEAR = 13
    /**
     * A list position, not a month number: March is position 2 when the list starts at January.
     */
    var selectMonth = 0
    var selectMonthName: Int = 0
    var treatmentByMonth = true

    /**
     * The month string is "0" for the whole year, "12" for the previous December, and otherwise
     * the month id.
     */
    var setDataSelect: ((month: String, year: Int) -> Unit)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClueRankingDateView)
        treatmentByMonth = array.getBoolean(R.styleable.ClueRankingDateView_treatmentByMonth, true)
        array.recycle()
        initView()
    }

    private fun initView() {
        child = View.inflate(context, R.layout.clib_marketing_date_view, null)
        addView(child)

        findViewById<TextView>(R.id.tvMarketingDataThisYear).textSize = 14f
        // The callback receives the tapped item's month id as year and its list position as month.
        dateAdapter = MarketingDataAdapter(context, listData) { year, month ->
            selectMonth = month
            child.findViewById<RecyclerView>(R.id.rvMarketingDataList)
                ?.layoutManager
                ?.smoothScrollToPosition(
                    child.findViewById(R.id.rvMarketingDataList),
                    RecyclerView.State(),
                    selectMonth
                )

            dateAdapter?.selectedPosition = month
            dateAdapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvMarketingDataThisYear).textSize = 14f
            findViewById<TextView>(R.id.tvMarketingDataThisYear).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<View>(R.id.vAllYearLine).visibility = View.GONE
            findViewById<TextView>(R.id.tvMarketingDataThisYear).setTextColor(
                ContextCompat.getColor(
                    context, R.color.clib_color_text_less
                )
            )
            // Every month id other than LAST_YEAR reports the current calendar year, and
            // selectMonthName changes only when a listener is set.
            setDataSelect?.let { action ->
                if (year == null || year != LAST_YEAR) {
                    action.invoke(year.toString(), Calendar.getInstance().get(Calendar.YEAR))
                    selectMonthName = year ?: selectMonthName
                } else {
                    //选择上一年只能选择12月份
                    action.invoke("12", Calendar.getInstance().get(Calendar.YEAR) - 1)
                    selectMonthName = LAST_YEAR
                }
            }
        }.apply {
            selectedPosition = selectMonth
        }
        findViewById<RelativeLayout>(R.id.rlMarketingDataThisYear).setOnClickListener {
            onThisYearClicked(it)
        }
        child.findViewById<RecyclerView>(R.id.rvMarketingDataList).adapter = dateAdapter
        child.findViewById<RecyclerView>(R.id.rvMarketingDataList).layoutManager =
            CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        child.findViewById<RecyclerView>(R.id.rvMarketingDataList)
            ?.layoutManager
            ?.smoothScrollToPosition(
                child.findViewById(R.id.rvMarketingDataList), RecyclerView.State(), selectMonth
            )
    }

    private fun onThisYearClicked(it: View) {
        // A repeated tap on the header does nothing, so the callback fires once for each change.
        if (dateAdapter?.selectedPosition != THIS_YEAR) {
            dateAdapter?.selectedPosition = THIS_YEAR
            dateAdapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvMarketingDataThisYear).textSize = 16f
            findViewById<View>(R.id.vAllYearLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMarketingDataThisYear).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.tvMarketingDataThisYear).setTextColor(
                ContextCompat.getColor(
                    context, R.color.clib_color_text_important
                )
            )
            // "0" stands for the whole current year.
            setDataSelect?.let {
                it.invoke("0", Calendar.getInstance().get(Calendar.YEAR))
                selectMonthName = 0
            }
        }
    }

    /**
     * The list is cleared and refilled in place, which keeps the instance handed to the adapter in
     * initView, and then the view scrolls to the new default.
     */
    fun refreshData(boolean: Boolean) {
        treatmentByMonth = boolean
        listData.clear()
        getNowAndBeforeMonth()
        dateAdapter?.notifyDataSetChanged()
        child.findViewById<RecyclerView>(R.id.rvMarketingDataList)
            ?.layoutManager
            ?.smoothScrollToPosition(
                child.findViewById(R.id.rvMarketingDataList), RecyclerView.State(), selectMonth
            )
    }

    fun getNowAndBeforeMonth() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DATE)
        // In January only the previous December and January are listed: position 0 is the default
        // on 1 January, otherwise position 1.
        if (month == 1) {
            if (day == 1) {
                selectMonthName = LAST_YEAR
                selectMonth = 0
                dateAdapter?.selectedPosition = selectMonth
            } else {
                selectMonthName = 1
                selectMonth = 1
                dateAdapter?.selectedPosition = selectMonth
            }
            //只用添加上一年12月份、本年1月份
            listData.add(MarketingDataResult("12月", LAST_YEAR))
            listData.add(MarketingDataResult("1月", 1))
        } else {
            for (i in 1..month) {
                if (i == month) {
                    listData.add(MarketingDataResult("${i}月", i))
                    // On the first day of a month the default is the previous month, so 1 March
                    // gives 2 and 10 March gives 3.
                    selectMonth = if (day == 1) {
                        //1号只能选上个月数据
                        i - 1
                    } else {
                        i
                    }
                    selectMonthName = selectMonth
                    // Both branches turn the month number into its list position, one less: 3
                    // becomes 2 and 12 becomes 11.
                    if (treatmentByMonth) {
                        if (selectMonth == 12) {
                            selectMonth = 11
                        } else {
                            selectMonth -= 1
                        }
                    } else {
                        //月份等于当前月，最后选中的position便是当前月份-1
                        selectMonth -= 1
                    }
                    dateAdapter?.selectedPosition = selectMonth
                } else {
                    listData.add(MarketingDataResult("${i}月", i))
                }
            }
        }
    }

    /**
     * A null string changes nothing, and a non-numeric one makes toInt throw
     * NumberFormatException.
     */
    fun setMonthSelect(str: String?) {
        if (str != null) {
            if (str != LAST_YEAR.toString()) {
                selectMonth = str.toInt()
                selectMonthName = str.toInt()
                // indexOfFirst gives -1 when no listed month has this id; "3" with months 1 to 5
                // listed gives 2.
                dateAdapter?.selectedPosition = listData.indexOfFirst { it.monthId == str.toInt() }
            } else {
                selectMonth = 12
                selectMonthName = LAST_YEAR
                dateAdapter?.selectedPosition = 0
            }
        }
    }

    fun clearResources() {

    }
}
