/*
 * Shows PromoteActivityResult items as point-detail cards on top of BaseRecycleAdapter. This class
 * supplies the row layout through getLayoutRes and a holder through createViewHolder; the holder's
 * upData receives a position and an item. Each card shows activity, channel, point position, start
 * time and five counts. The first card also shows a top decoration. Tapping a card passes its item
 * to nextClick.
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
import kotlinx.android.synthetic.main.es_item_point_details.view.*

class PointDetailsAdapter(
    context: Context,
    list: ArrayList<PromoteActivityResult>?,
    var nextClick: (PromoteActivityResult) -> Unit
) :
    BaseRecycleAdapter<PromoteActivityResult>(context, list) {

    // Every row uses this one layout; there are no other view types.
    override fun getLayoutRes(): Int {
        return R.layout.es_item_point_details
    }

    // An anonymous holder is built for each created view, and all binding happens in its upData.
    override fun createViewHolder(view: View): BaseRecycleViewHolder<PromoteActivityResult> {
        return object : BaseRecycleViewHolder<PromoteActivityResult>(view) {
            override fun upData(i: Int, child: PromoteActivityResult) {
                // Position 0 shows vFragBg and rlPointTop. Every other position hides them, which
                // also clears them from a view recycled from the top.
                if (i == 0) {
                    itemView.vFragBg.visibility = View.VISIBLE
                    itemView.rlPointTop.visibility = View.VISIBLE
                } else {
                    itemView.vFragBg.visibility = View.GONE
                    itemView.rlPointTop.visibility = View.GONE
                }
                itemView.tvActivityTitle.text = StringUtls.getFitString(child.activityName)
                itemView.tvActivityType.text = StringUtls.getFitString(child.channelName)

                itemView.tvPlanTextTitle.text = StringUtls.getFitString(child.pointPositionName)
                // The start-time text is a fixed label prefix followed by createTime as given.
                itemView.tvActivityTime.text = "开始时间：" + StringUtls.getFitString(child.createTime)
                // visitsNum goes to tvPlanCodeCount, visitCustomer to tvVisitCount, joinUserNum to
                // tvConsultantCount, newClues to tvClueCount and signCustomer to tvSubCount.
                itemView.tvPlanCodeCount.text = StringUtls.getFitString(child.visitsNum)
                itemView.tvVisitCount.text = StringUtls.getFitString(child.visitCustomer)
                itemView.tvConsultantCount.text = StringUtls.getFitString(child.joinUserNum)
                itemView.tvClueCount.text = StringUtls.getFitString(child.newClues)
                itemView.tvSubCount.text = StringUtls.getFitString(child.signCustomer)

                // The listener is reset on each bind to capture this child. nextClick runs only
                // when Utils.isFastDoubleClick() returns true.
                itemView.setOnClickListener { view ->
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    nextClick.invoke(child)
                }
            }
        }
    }
}
