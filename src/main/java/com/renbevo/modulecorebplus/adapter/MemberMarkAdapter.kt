/*
 * Fills one row per member score record with name, role, current score, yesterday's deductions and
 * additions, and the monthly zero-score count, and hands the tapped record to the onItemClick
 * callback given at construction.
 */
package com.renbevo.modulecorebplus.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.MemberMarkResult

import java.util.ArrayList

class MemberMarkAdapter(
    context: Context, list: ArrayList<MemberMarkResult>?,
    var onItemClick: (result: MemberMarkResult) -> Unit
) :
    BaseQuickAdapter<MemberMarkResult, BaseViewHolder>(R.layout.bplus_item_mark_details, list) {

    override fun convert(helper: BaseViewHolder?, item: MemberMarkResult?) {
        // A null item leaves the row as it was; inside run, this is the item, which is what the
        // click callback receives.
        item?.run {
            helper?.itemView?.findViewById<TextView>(R.id.tvCustomerName)?.text = StringUtls.getFitString(userName)
            helper?.itemView?.findViewById<TextView>(R.id.tvCustomerType)?.text = StringUtls.getFitString(roleName)
            helper?.itemView?.findViewById<TextView>(R.id.tvMark)?.text = StringUtls.getNumWithSizeOne(curScore)+"分"
            helper?.itemView?.findViewById<TextView>(R.id.tvYesTodayMinus)?.text = "昨日减分："+StringUtls.getNumWithSizeOne(yesterdayDeduction)
            // This is an exact text match: only "0.0" is shown without a sign, so any other value,
            // such as "1.5", gets a + after the label.
            if (yesterdayAddPoints == "0.0")
                helper?.itemView?.findViewById<TextView>(R.id.tvYesTodayAdd)?.text = "昨日加分："+StringUtls.getNumWithSizeOne(yesterdayAddPoints)
            else
                helper?.itemView?.findViewById<TextView>(R.id.tvYesTodayAdd)?.text = "昨日加分：+"+StringUtls.getNumWithSizeOne(yesterdayAddPoints)
            helper?.itemView?.findViewById<TextView>(R.id.tvMonthZeroNum)?.text = "月0分次数："+StringUtls.getFitString(zeroCount)
            // The listener is reset on every bind, so a recycled row reports the item it now
            // shows.
            helper?.itemView?.setOnClickListener { onItemClick.invoke(this) }
        }
    }
}
