/*
 * Binds each consultant row of the left-hand column: the row's name text, a shaded background for
 * the summary row, a header tag shown only on the first row, and a marker shown when the row's
 * stateStr is the literal 离案. Every visibility and background is set in both branches because rows
 * are recycled, and a missing branch would let a recycled row keep the previous row's state.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.target.ClueTargetSettingUserResp

class ConsultantTargetLeftAdapter(list : List<ClueTargetSettingUserResp>?, var next: (() -> Unit)):BaseQuickAdapter<ClueTargetSettingUserResp, BaseViewHolder>(
    R.layout.daily_item_child_consultant_target_left, list) {
    override fun convert(holder: BaseViewHolder?, resp: ClueTargetSettingUserResp?) {
        // A null holder or null item returns early and leaves the row as it was.
        val itemView = holder?.itemView ?: return
        resp ?: return
        // Only the row at layoutPosition 0 shows the header tag, so in a three-row list row 0
        // shows it and rows 1 and 2 hide it.
        if (holder?.layoutPosition == 0) {
            itemView.findViewById<TextView>(R.id.tvConsultantTag).visibility = View.VISIBLE
        }else {
            itemView.findViewById<TextView>(R.id.tvConsultantTag).visibility = View.GONE
        }
        // The summary row gets the shaded background
        if (resp?.userName == "汇总") {
            itemView.findViewById<TextView>(R.id.tvConsultantName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_left_r6)
        }else {
            itemView.findViewById<TextView>(R.id.tvConsultantName).setBackgroundResource(R.color.white)
        }
        itemView.findViewById<TextView>(R.id.tvConsultantName).text = resp?.userName
        itemView.findViewById<TextView>(R.id.tvOnBuilding).visibility = if(resp?.stateStr == "离案") View.VISIBLE else View.GONE
    }
}
