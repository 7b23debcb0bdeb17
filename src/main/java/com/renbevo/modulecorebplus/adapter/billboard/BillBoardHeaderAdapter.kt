/*
 * Binds the leaderboard header cards, each showing its title, its count and an optional tip line.
 * The tip view's visibility follows whether tip is null. An item without a tip therefore collapses
 * that line rather than showing it empty.
 */
package com.renbevo.modulecorebplus.adapter.billboard

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.billboard.BillBoardHeaderResult

/**
 * 龙虎榜 头部数据 Adapter：互动/留资/到访/认购/签约 的数量，及到下一环节的转化率
 */
class BillBoardHeaderAdapter(context: Context, list: ArrayList<BillBoardHeaderResult>?) :
    BaseRecycleAdapter<BillBoardHeaderResult>(context, list) {

    override fun getLayoutRes(): Int = R.layout.bplus_item_header_bill_borad

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BillBoardHeaderResult> {
        return object : BaseRecycleViewHolder<BillBoardHeaderResult>(view) {
            override fun upData(position: Int, child: BillBoardHeaderResult) {
                // The title is set as given, without going through getFitString.
                itemView.findViewById<TextView>(R.id.tvItemHeaderBillBoradTitle).text = child.title
                itemView.findViewById<TextView>(R.id.tvItemHeaderBillBoradNum).text =
                    StringUtls.getFitString(child.num)
                // 最后一项（签约）没有转化率，不显示
                itemView.findViewById<TextView>(R.id.tvItemHeaderBillBoradTip).apply {
                    // Visibility is set on every bind, in both directions, because a recycled view
                    // may come from an item that had hidden the tip.
                    visibility = if (child.tip == null) View.GONE else View.VISIBLE
                    text = StringUtls.getFitString(child.tip)
                }
            }
        }
    }
}
