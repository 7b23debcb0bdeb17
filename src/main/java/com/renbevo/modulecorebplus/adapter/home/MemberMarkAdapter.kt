/*
 * Fills each bplus_item_mark_details row from a MemberMarkResult. Text fields pass through
 * StringUtls.getFitString and score fields through getNumWithSizeOne before display. showOrgRank
 * only toggles the organisation line's visibility, and that line's text is set either way. Tapping
 * a row hands that row's result to clickListener.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.MemberMarkResult

import java.util.ArrayList

class MemberMarkAdapter(
    context: Context,
    showOrgRank: Boolean,
    list: ArrayList<MemberMarkResult>?,
    clickListener: (result: MemberMarkResult) -> Unit
) :
    BaseQuickAdapter<MemberMarkResult, BaseViewHolder>(
        R.layout.bplus_item_mark_details,
        list
    ) {

    /**
     * convert reads this flag on each bind, so a change applies to rows bound after it and not to
     * rows already on screen.
     */
    var showOrgRank: Boolean = showOrgRank
    var clickListener = clickListener
    override fun convert(holder: BaseViewHolder?, result: MemberMarkResult?) {
        result?.apply {
            if(showOrgRank){
                holder?.itemView?.findViewById<TextView>(R.id.tvOrgRank)?.visibility = View.VISIBLE
            }else {
                holder?.itemView?.findViewById<TextView>(R.id.tvOrgRank)?.visibility = View.GONE
            }
            // Company, office and building each go through getFitString separately and are joined
            // with two hyphens, which are always present.
            holder?.itemView?.findViewById<TextView>(R.id.tvOrgRank)?.text = "${StringUtls.getFitString(this.orgCompanyName)}-${StringUtls.getFitString(this.orgOfficeName)}-${StringUtls.getFitString(this.buildingName)}"
            holder?.itemView?.findViewById<TextView>(R.id.tvCustomerName)?.text = StringUtls.getFitString(this.userName)
            holder?.itemView?.findViewById<TextView>(R.id.tvCustomerType)?.text = StringUtls.getFitString(this.roleName)
            holder?.itemView?.findViewById<TextView>(R.id.tvMark)?.text = StringUtls.getNumWithSizeOne(this.curScore) + "分"
            holder?.itemView?.findViewById<TextView>(R.id.tvYesTodayMinus)?.text = "昨日减分：" + StringUtls.getNumWithSizeOne(this.yesterdayDeduction)
            // This compares strings, not numbers. Only exactly "0.0" skips the plus sign; a value
            // such as "0" takes the else branch and shows with a leading +.
            if(this.yesterdayAddPoints == "0.0") {
                holder?.itemView?.findViewById<TextView>(R.id.tvYesTodayAdd)?.text = "昨日加分：" + StringUtls.getNumWithSizeOne(this.yesterdayAddPoints)
            }else {
                holder?.itemView?.findViewById<TextView>(R.id.tvYesTodayAdd)?.text = "昨日加分：+" + StringUtls.getNumWithSizeOne(this.yesterdayAddPoints)
            }
            holder?.itemView?.findViewById<TextView>(R.id.tvMonthZeroNum)?.text = "月0分次数：" + StringUtls.getFitString(this.zeroCount)
            // The lambda captures this row's result from the apply scope, so the listener gets the
            // tapped item.
            holder?.itemView?.setOnClickListener {
                clickListener?.invoke(this)
            }
        }
    }

}
