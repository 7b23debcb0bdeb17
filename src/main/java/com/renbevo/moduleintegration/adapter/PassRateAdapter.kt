/*
 * Binds pass-rate rows showing building, user, role and a zero count, trimming the user text at
 * its first "(" and highlighting any count above zero.
 */
package com.renbevo.moduleintegration.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DedDetailsChildResult
import com.renbevo.moduleintegration.R

class PassRateAdapter(data: List<DedDetailsChildResult>?) : BaseQuickAdapter<DedDetailsChildResult, BaseViewHolder>(R.layout.item_pass_rate, data) {
    override fun convert(helper: BaseViewHolder?, item: DedDetailsChildResult?) {
        if (helper != null && helper.itemView != null && item != null) {
            helper.itemView.findViewById<TextView>(R.id.tvPassRateItemBuildingName).text = item.buildingName
            var userInfo = item.userInfo
            if (userInfo == null) {
                userInfo = ""
            } else {
                // keep the part before "(", or the whole text when that fails
                try {
                    // For "Name(Role)", indexOf gives 4 and the row shows "Name". With no "(",
                    // indexOf gives -1, subSequence throws, and userInfo keeps its full value.
                    userInfo = userInfo.subSequence(0, userInfo.indexOf("(")).toString()
                } catch (e: Exception) {
                }
            }
            helper.itemView.findViewById<TextView>(R.id.tvPassRateItemUserName).text = userInfo
            helper.itemView.findViewById<TextView>(R.id.tvPassRateItemRoleName).text = item.roleName
            helper.itemView.findViewById<TextView>(R.id.tvPassRateItemZoreCount).text = item.zeroCount
            // The else belongs to the inner if, so a count of 0 or below gets the dark text
            // colour. A null count changes no colour, and the row keeps whatever colour its
            // recycled view last had. A non-numeric count makes toInt throw.
            if (item.zeroCount != null) if (item.zeroCount?.toInt()!! > 0) helper.itemView.findViewById<TextView>(R.id.tvPassRateItemZoreCount).setTextColor(ContextCompat.getColor(helper.itemView.context!!, R.color.clib_color_FF5700))
            else helper.itemView.findViewById<TextView>(R.id.tvPassRateItemZoreCount).setTextColor(ContextCompat.getColor(helper.itemView.context!!, R.color.clib_black_333333))
        }
    }
}
