/*
 * Renders CaseTabResult entries as selectable tabs in daily_item_choose_case rows, and showSummary
 * decides whether the first position is labelled as a summary tab. Each view holder's upData sets
 * the label text and the selected state, then sends taps to detailOnClick with the position and
 * the item.
 */
package com.renbevo.modulecoredaily.adapter

import android.content.Context
import android.view.View

import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.CaseTabResult

import java.util.ArrayList

/**
 *描述：当日视角 案场tab适配器
 */
class CaseTabAdapter(context: Context, data: ArrayList<CaseTabResult>?, var detailOnClick: (position: Int, choose: CaseTabResult) -> Unit) :
    BaseRecycleAdapter<CaseTabResult>(context, data) {
    /**
     * When this is true, position 0 shows 汇总 in place of its own name, and when it is false every
     * row shows its own fitted name.
     */
    var showSummary = true

    override fun getLayoutRes(): Int = R.layout.daily_item_choose_case

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CaseTabResult> {
        return object : BaseRecycleViewHolder<CaseTabResult>(view) {
            override fun upData(position: Int, child: CaseTabResult) {

                if (showSummary) {
                    if (position == 0) {
                        itemView.findViewById<SelectTextView>(R.id.tvChooseCase).text = "汇总"
                    } else {
                        itemView.findViewById<SelectTextView>(R.id.tvChooseCase).text = StringUtls.getFitString(child.name)
                    }
                } else {
                    itemView.findViewById<SelectTextView>(R.id.tvChooseCase).text = StringUtls.getFitString(child.name)
                }

                // isSelect is nullable, so only an explicit true marks the tab as selected and
                // null counts as unselected.
                itemView.findViewById<SelectTextView>(R.id.tvChooseCase).isSelected = child.isSelect == true
                itemView.setOnClickListener {
                    // The position passed here is the one captured when the row was bound.
                    detailOnClick(position, child)
                }
            }
        }
    }

}
