/*
 * Lists point-position statistics from PromoteActivityDetailsResult items: point name, user name
 * and four counts per row. A top decoration appears only on the first row. Tapping any row calls
 * next with no argument, so the callback is not told which row or item was tapped.
 */
package com.renbevo.modulecoreestate.adapter2

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityDetailsResult
import kotlinx.android.synthetic.main.es_item_code_details.view.*

class CodeDetailsAdapter(
    list: ArrayList<PromoteActivityDetailsResult>?,
    var next: () -> Unit
) : BaseQuickAdapter<PromoteActivityDetailsResult, BaseViewHolder>(
    R.layout.es_item_code_details, list
) {

    // A null holder, itemView or result skips binding entirely.
    override fun convert(holder: BaseViewHolder?, result: PromoteActivityDetailsResult?) {
        holder?.itemView?.let { view ->
            result?.let { result ->
                if (holder.layoutPosition == 0) {
                    view.vFragBg.visibility = View.VISIBLE
                    view.rlPointTop.visibility = View.VISIBLE
                } else {
                    view.vFragBg.visibility = View.GONE
                    view.rlPointTop.visibility = View.GONE
                }
                view.tvActivityTitle.text = StringUtls.getFitString(result.pointPositionName)
                view.tvPlanTextTitle.text = StringUtls.getFitString(result.userName)
                // The counts map as visitsNum to tvPlanCodeCount, visitCustomer to tvVisitCount,
                // newClues to tvClueCount and signCustomer to tvSubCount.
                view.tvPlanCodeCount.text = StringUtls.getFitString(result.visitsNum)
                view.tvVisitCount.text = StringUtls.getFitString(result.visitCustomer)
                view.tvClueCount.text = StringUtls.getFitString(result.newClues)
                view.tvSubCount.text = StringUtls.getFitString(result.signCustomer)
                // next runs only when Utils.isFastDoubleClick() returns true; other taps return
                // early.
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    next.invoke()
                }
            }
        }
    }
}
