/*
 * Renders a row of ranking cards, one per CenterOfRankingListResult, with a title, a detail link
 * and a nested list of CenterOfRankingDetailResult rows. The holder is an anonymous object so that
 * it can read the adapter's context and item count. Each bind replaces the nested RecyclerView's
 * layout manager and adapter, so the nested rows always come from the current card's list.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.request.CenterOfRankingListResult

class CenterOfRankingListAdapter(context: Context, mList: ArrayList<CenterOfRankingListResult>?) :
    BaseRecycleAdapter<CenterOfRankingListResult>(context, mList) {
    override fun getLayoutRes(): Int {
        return R.layout.item_home_ranking_list
    }

    override fun createViewHolder(itemView: View): BaseRecycleViewHolder<CenterOfRankingListResult> {
        return object : BaseRecycleViewHolder<CenterOfRankingListResult>(itemView) {
            /**
             * Captured once when the holder is created, before any bind can swap in the last-card
             * params, so that rows other than the last can be given back the layout's own params.
             */
            private val defaultCardParams =
                itemView.findViewById<ConstraintLayout>(R.id.clHomeRankingChildLayout).layoutParams

            override fun upData(position: Int, child: CenterOfRankingListResult) {
                itemView.findViewById<TextView>(R.id.rvItemHomeRankingGoToDetail).setOnClickListener { child.goToDetail() }
                itemView.findViewById<TextView>(R.id.tvHomeRankingChildTitle).text = child.getTitle()
                // The last card gets a fixed width with side margins
                if (position == itemCount - 1) {
                    val clHomeRankingChildLayout =
                        itemView.findViewById<ConstraintLayout>(R.id.clHomeRankingChildLayout)
                    // itemCount is the adapter's count, so with 5 cards only position 4 gets the
                    // 300dp width and the 12dp side margins. context!! throws if the adapter's
                    // context is null.
                    val params = RelativeLayout.LayoutParams(
                        context!!.dp2pxAuto(300F),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(context!!.dp2pxAuto(12F), 0, context!!.dp2pxAuto(12F), 0)
                    clHomeRankingChildLayout.layoutParams = params
                } else {
                    // Holders are recycled, so a holder that last showed the final card would
                    // otherwise keep its fixed width.
                    itemView.findViewById<ConstraintLayout>(R.id.clHomeRankingChildLayout).layoutParams =
                        defaultCardParams
                }
                // A new adapter is built from child.list on every bind. The list may be null,
                // because CenterOfRankingDetailAdapter accepts a nullable list.
                val childAdapter = CenterOfRankingDetailAdapter(context!!, child.list)
                itemView.findViewById<RecyclerView>(R.id.rvHomeRankingItemList).layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                itemView.findViewById<RecyclerView>(R.id.rvHomeRankingItemList).adapter =
                    childAdapter
            }
        }
    }
}
