/*
 * Shows one row per SOP score summary in a vlayout linear list: three counts as text and four tap
 * targets. The details area always calls detailsClick. Each count's area calls itemClick with a
 * code of 1, 2 or 3 and the row's data, but only when that count converts to more than zero. Every
 * tap first has to pass the Utils.isFastDoubleClick() gate.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeStatisticalSopResult

/**
 * itemClick receives the code of the tapped count (1 for yesterday deductions, 2 for month zero, 3
 * for repeated zero) together with the row it belongs to.
 */
class SopMarkStatisticsAdapter(data: ArrayList<HomeStatisticalSopResult>?,var itemClick: (Int,HomeStatisticalSopResult) -> Unit,var detailsClick: () -> Unit) :
    VLayoutBaseAdapter<HomeStatisticalSopResult>(data) {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getLayoutRes(): Int = R.layout.bplus_home_sop_mark_statistics

    override fun displayInfo(itemView: View, i: Int, child: HomeStatisticalSopResult) {
        itemView.findViewById<TextView>(R.id.tvYesTodayMinusNum).text=StringUtls.getFitString(child.yesterdayDeductionPeopleCount)//昨日减分月度累计人数
        itemView.findViewById<TextView>(R.id.tvMonthZeroNum).text=StringUtls.getFitString(child.monthZeroPeopleCount)//被扣零分人数
        itemView.findViewById<TextView>(R.id.tvMoreZeroMarkNum).text=StringUtls.getFitString(child.repeatedlyZeroCount)//累计两次零分人数

        // The details area does not depend on any of the counts.
        itemView.findViewById<RelativeLayout>(R.id.rlMonthMarkDetails).setOnClickListener {
            if (!Utils.isFastDoubleClick()){return@setOnClickListener}
            detailsClick.invoke()
        }

        itemView.findViewById<LinearLayout>(R.id.llYesTodayMinusNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()){return@setOnClickListener}
            // For example, if stringToInt gives 4, itemClick(1, child) runs; if it gives 0 or
            // less, the tap does nothing.
            if (StringUtls.stringToInt(child.yesterdayDeductionPeopleCount)>0){
                itemClick.invoke(1,child)
            }
        }

        itemView.findViewById<LinearLayout>(R.id.llMonthZeroNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()){return@setOnClickListener}
            // Same rule, with code 2, for the month zero count.
            if (StringUtls.stringToInt(child.monthZeroPeopleCount)>0){
                itemClick.invoke(2,child)
            }
        }

        itemView.findViewById<LinearLayout>(R.id.llMoreZeroMarkNum).setOnClickListener {
            if (!Utils.isFastDoubleClick()){return@setOnClickListener}
            // Same rule, with code 3, for the repeated zero count.
            if (StringUtls.stringToInt(child.repeatedlyZeroCount)>0){
                itemClick.invoke(3,child)
            }
        }

    }
}
