/*
 * Binds the consultant's monthly assessment card. It shows the current score, yesterday's
 * deductions and additions, and the zeroCount value. A details row calls detailsClick when tapped,
 * and a tip appears only on the first day of the month. LinearLayoutHelper lays the items out as a
 * vertical list.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeConsultantMarkResult

/**
 *顾问月考核分析
 */
class MonthMarkAdapter(list: ArrayList<HomeConsultantMarkResult>?, var detailsClick: () -> Unit)
    : VLayoutBaseAdapter<HomeConsultantMarkResult>(list) {

    override fun getLayoutRes(): Int {
        return R.layout.bplus_home_item_month_mark
    }
    override fun displayInfo(itemView: View, i: Int, child: HomeConsultantMarkResult) {

        itemView.findViewById<TextView>(R.id.tvNowMark).text = StringUtls.getNumWithSizeOne(child.curScore)
        itemView.findViewById<TextView>(R.id.tvYesTodayMark).text = StringUtls.getNumWithSizeOne(child.yesterdayDeduction)
        // The "+" is skipped only for the exact string "0.0". Any other value gets a "+" prefix,
        // including "2.5" and a "0" written without a decimal.
        if (child.yesterdayAddPoints == "0.0") {
            itemView.findViewById<TextView>(R.id.tvYesTodayAddMark).text = StringUtls.getNumWithSizeOne(child.yesterdayAddPoints)
        } else {
            itemView.findViewById<TextView>(R.id.tvYesTodayAddMark).text = "+" + StringUtls.getNumWithSizeOne(child.yesterdayAddPoints)
        }

        itemView.findViewById<TextView>(R.id.tvMonthNum).text = StringUtls.getFitString(child?.zeroCount)
        itemView.findViewById<RelativeLayout>(R.id.rlMonthMarkDetails).setOnClickListener {
            handleDetailsClick(it)
        }
        // DateUtils.isMonthFirstDay() is checked on every bind, so the tip's visibility follows
        // the date at bind time.
        if (DateUtils.isMonthFirstDay()) {
            itemView.findViewById<RelativeLayout>(R.id.rlTipRoot).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rlTipRoot).visibility = View.GONE
        }
    }

    private fun handleDetailsClick(view: View) {
        detailsClick.invoke()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
