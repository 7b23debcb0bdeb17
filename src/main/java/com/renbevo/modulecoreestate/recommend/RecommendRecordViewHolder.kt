/*
 * Fills one row of the recommend record list from a RecommendListData. The building name and
 * content type are shown as they are, while visits, new clues and creation time get fixed Chinese
 * label prefixes.
 */
package com.renbevo.modulecoreestate.recommend

import android.view.View
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.record.RecommendListData

class RecommendRecordViewHolder(view: View) : BaseRecycleViewHolder<RecommendListData>(view) {
    override fun upData(position: Int, child: RecommendListData) {
        itemView.findViewById<TextView>(R.id.tv_recommendrecord_item_name).text = child.buildingName

        itemView.findViewById<TextView>(R.id.tv_recommendrecord_item_mode).text =
            child.contentTypeName
        // The view ids are looked up on every bind. A null value is printed by the string template
        // as the text null after its label.
        itemView.findViewById<TextView>(R.id.tv_recommendrecord_item_cluenum).text =
            "访问数: ${child.visitsNum}"

        itemView.findViewById<TextView>(R.id.tv_recommendrecord_item_visitnum).text =
            "线索客户: ${child.newClues}"

        itemView.findViewById<TextView>(R.id.tv_recommendrecord_item_time).text =
            "推广时间: ${child.createTime}"

    }

}
