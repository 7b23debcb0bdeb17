/*
 * Shows a horizontal list of month chips plus a "this year" label, and reports the chosen period
 * through setDataSelect as a month string and a year. The constructor reads treatmentByMonth,
 * builds listData from today's date, then inflates the layout and binds a MarketingDateAdapter
 * with a CenterLayoutManager. Tapping a chip or the label changes the adapter's selectedIndex,
 * restyles the label and invokes the callback. selectMonth is the scroll target, while
 * selectMonthName holds the month id last reported; setMonthSelect restores a selection from
 * outside.
 */
package com.lorlatra.commonlibrary.view.ranking

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.MarketingDateAdapter
import com.lorlatra.commonlibrary.model.result.ranking.MarketingDataResult
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.dp2pxAuto
import java.util.Calendar

@SuppressLint("NotifyDataSetChanged")
class ClueRankingDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,

    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr){
    var dateAdapter: MarketingDateAdapter? = null
    var setDataSelect: ((String, Int) -> Unit)? = null
    var selectMonth: Int = 0
    var selectMonthName: Int = 0
    /**
     * Sentinel stored in selectedIndex while the whole year is selected; onThisYearClick compares
     * against it to ignore repeat taps.
     */
    val selectThisYear: Int = 102
    /**
     * Month id of the previous December item, kept apart from ids 1 to 12; it is reported as "12"
     * with the previous year.
     */
    val LAST_YEAR: Int = 13

    var listData: ArrayList<MarketingDataResult> = ArrayList()

    // Read from the treatmentByMonth attribute; decides how the initially selected index is derived
    var treatmentByMonth: Boolean = true

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClueRankingDateView)

        treatmentByMonth = typedArray.getBoolean(R.styleable.ClueRankingDateView_treatmentByMonth,true)
        typedArray.recycle()
        // Order matters: treatmentByMonth must be read before the list is built, and the list and
        // selectMonth must exist before initView hands them to the adapter.
        getNowAndBeforeMonth()
        initView()
    }

    private fun initView(){
        val monthView = inflate(context, R.layout.clib_clue_marketing_date_view, null)
        addView(monthView)
        findViewById<RecyclerView>(R.id.rvMarketingDataList).layoutParams =
            findViewById<RecyclerView>(R.id.rvMarketingDataList).layoutParams.apply {
                height = context.dp2pxAuto(20f)
            }
        dateAdapter = MarketingDateAdapter(
            context, listData,
            { index,total->
                selectMonth = total
                monthView.findViewById<RecyclerView>(R.id.rvMarketingDataList)?.getLayoutManager()
                    ?.smoothScrollToPosition(
                        monthView.findViewById<RecyclerView>(R.id.rvMarketingDataList),
                        RecyclerView.State(),
                        selectMonth
                    )
                // A chip was picked, so the this-year label is switched to its unselected colours.
                findViewById<TextView>(R.id.tvMarketingDataThisYear).
                setTextColor(ContextCompat.getColor(context, R.color.color_FFEDD2))
                findViewById<TextView>(R.id.tvMarketingDataThisYear).
                setBackgroundResource(R.drawable.clib_clue_ranking_date_unselect)
                dateAdapter?.notifyDataSetChanged()
                setDataSelect?.apply {
                    if (index == LAST_YEAR){
                        // In January of year Y, tapping 12月 reports ("12", Y - 1).
                        invoke("12",Calendar.getInstance().get(Calendar.YEAR) - 1)
                        selectMonthName = LAST_YEAR
                    }else{
                        invoke("$index",Calendar.getInstance().get(Calendar.YEAR))
                        selectMonthName = index ?: selectMonthName
                    }
                }
            }
        )
        // Initial highlight comes from the position computed in getNowAndBeforeMonth.
        dateAdapter?.selectedIndex = selectMonth
        monthView.findViewById<RecyclerView>(R.id.rvMarketingDataList).adapter = dateAdapter
        monthView.findViewById<RecyclerView>(R.id.rvMarketingDataList).layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        monthView.findViewById<RecyclerView>(R.id.rvMarketingDataList)?.getLayoutManager()
            ?.smoothScrollToPosition(
                monthView.findViewById<RecyclerView>(R.id.rvMarketingDataList),
                RecyclerView.State(),
                selectMonth
            )
        findViewById<TextView>(R.id.tvMarketingDataThisYear).setOnClickListener {
            onThisYearClick(it)
        }
    }

    private fun onThisYearClick(it: View) {
        if (dateAdapter?.selectedIndex == selectThisYear) {
            return
        }
        dateAdapter?.selectedIndex = selectThisYear
        dateAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvMarketingDataThisYear).setTextColor(
            ContextCompat.getColor(context, R.color.color_FFF3DF))
        findViewById<TextView>(R.id.tvMarketingDataThisYear).setBackgroundResource(R.drawable.clib_clue_ranking_date_select)
        setDataSelect?.apply {
            // "0" with the current year stands for the whole year.
            invoke("0",Calendar.getInstance().get(Calendar.YEAR))
            selectMonthName = 0
        }
    }

    /**
     * @return 获得当前月和前n个月
     */
    fun getNowAndBeforeMonth(): ArrayList<MarketingDataResult>
    {
        val ca: Calendar = Calendar.getInstance()
        val year: Int =  ca.get(Calendar.YEAR) //获取年份
        val month: Int = ca.get(Calendar.MONTH) + 1//获取月份
        val day: Int = ca.get(Calendar.DATE) //获取天
        // In January the list is [12月 (id 13), 1月 (id 1)]. On the 1st, position 0 (last December)
        // is preselected; otherwise position 1.
        if (month == 1)
        {
            if (day == 1){
                selectMonthName = LAST_YEAR
                selectMonth = 0
            }else{
                selectMonthName = 1
                selectMonth = 1
            }
            listData.add(MarketingDataResult("12月",LAST_YEAR))
            listData.add(MarketingDataResult("1月",1))
        } else
        {
            // Otherwise items 1月 up to the current month are added, and the selection is computed
            // when the last one is reached.
            var i = 1
            while (i <= month)
            {
                listData.add(MarketingDataResult("${i}月",i))
                if (i == month){
                    // Example, March 1: month 3 gives selectMonth 2, so selectMonthName is 2. With
                    // treatmentByMonth, selectMonth then becomes 0; without it, 1. On March 15 the
                    // values are 3, then 0 or 2.
                    selectMonth = if (day == 1){
                        i - 1
                    }else{
                        i
                    }
                    selectMonthName = selectMonth
                    if (treatmentByMonth) {
                        // With treatmentByMonth only a value of 12 maps to position 11; every
                        // other value maps to 0.
                        if (selectMonth == 12) {
                            selectMonth = 11
                        } else {
                            selectMonth = 0
                        }
                    } else {
                        selectMonth--
                    }
                }
                i++
            }
        }
        return listData
    }

    /**
     * 设置月份
     */
    fun setMonthSelect(month: String?) {
        month?.let {
            // LAST_YEAR is compared as its string form "13".
            if ("$LAST_YEAR" != it){
                // toInt throws NumberFormatException for a non-numeric string.
                selectMonth = it.toInt()
                selectMonthName = it.toInt()
                // Outside January the list starts at 1月, in January with last December, so the
                // month is looked up in the list; "0" (whole year) matches no item.
                dateAdapter?.selectedIndex = listData.indexOfFirst { m -> m.monthId == it.toInt() }
            }else{
                // Position 0 is the previous December item in the January list.
                selectMonth = 12
                selectMonthName = LAST_YEAR
                dateAdapter?.selectedIndex = 0
            }
        }
    }

    fun reset() {
    }


}
