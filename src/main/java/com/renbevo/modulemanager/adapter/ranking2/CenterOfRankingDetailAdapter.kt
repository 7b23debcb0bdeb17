/*
 * Supplies the generic BaseRecycleAdapter with the item_home_ranking_detail row layout and a
 * CenterOfRankingDetailViewHolder for each inflated row. CenterOfRankingListAdapter builds one of
 * these for each card, over that card's list, to fill the card's nested vertical list.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.content.Context
import android.view.View

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.request.CenterOfRankingDetailResult

class CenterOfRankingDetailAdapter(context: Context, mList: ArrayList<CenterOfRankingDetailResult>?) :
    BaseRecycleAdapter<CenterOfRankingDetailResult>(context, mList) {
    override fun getLayoutRes(): Int {
        return R.layout.item_home_ranking_detail
    }

    override fun createViewHolder(itemView: View): BaseRecycleViewHolder<CenterOfRankingDetailResult> {
        return CenterOfRankingDetailViewHolder(itemView)
    }
}
