/*
 * Shows PromoteActivityResult items as activity-level cards through BaseRecycleAdapter, using the
 * given layout and an anonymous holder whose upData binds one item. Each card shows activity name,
 * start time, channel, point-position count, and visit, consultant, clue and signing numbers. Only
 * vFragBg marks the first card. A tap hands the item to nextClick.
 */
package com.renbevo.modulecoreestate.adapter2

import android.content.Context
import android.view.View
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityResult
import kotlinx.android.synthetic.main.es_item_customer_for_code.view.*

class PromoteActivityAdapter(
    context: Context,
    list: ArrayList<PromoteActivityResult>?,
    var nextClick: (PromoteActivityResult) -> Unit
) :
    BaseRecycleAdapter<PromoteActivityResult>(context, list) {

    override fun getLayoutRes(): Int {
        return R.layout.es_item_customer_for_code
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<PromoteActivityResult> {
        return object : BaseRecycleViewHolder<PromoteActivityResult>(view) {
            override fun upData(i: Int, child: PromoteActivityResult) {
                // Only position 0 shows vFragBg. Other positions hide it so a recycled top view
                // does not keep it.
                if (i == 0){
                    itemView.vFragBg.visibility = View.VISIBLE
                } else {
                    itemView.vFragBg.visibility = View.GONE
                }
                itemView.tvPlanTextTitle.text = StringUtls.getFitString(child.activityName)
                // The start-time text is a fixed label prefix followed by createTime.
                itemView.tvPlanTime.text = "开始时间：" + StringUtls.getFitString(child.createTime)
                itemView.tvPlanChannel.text = StringUtls.getFitString(child.channelName)

                // pointPositionCount goes to tvPointCount and visitsNum to tvPlanCodeCount. Each
                // value passes through StringUtls.getFitString before display.
                itemView.tvPointCount.text = StringUtls.getFitString(child.pointPositionCount)
                itemView.tvPlanCodeCount.text = StringUtls.getFitString(child.visitsNum)

                itemView.tvVisitCount.text = StringUtls.getFitString(child.visitCustomer)

                itemView.tvConsultantCount.text = StringUtls.getFitString(child.joinUserNum)

                itemView.tvClueCount.text = StringUtls.getFitString(child.newClues)
                itemView.tvSubCount.text = StringUtls.getFitString(child.signCustomer)

                // A tap forwards this bind's child only when Utils.isFastDoubleClick() returns
                // true; otherwise it is ignored.
                itemView.setOnClickListener { view ->
                    if (!Utils.isFastDoubleClick()){
                        return@setOnClickListener
                    }
                    nextClick.invoke(child)
                }
            }
        }
    }
}
