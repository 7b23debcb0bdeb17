/*
 * Shows one card per ranking group: a title image loaded through GlideUtils and a horizontal list
 * of that group's entries. Each bind builds a fresh CenterOfRankingListAdapter and layout manager
 * for the nested list, so nothing from a recycled card's previous group carries over, at the cost
 * of recreating them every time.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.request.CenterOfRankingResult
import kotlinx.android.synthetic.main.item_home_ranking.view.*

class CenterRankingAdapter(context: Context, list: ArrayList<CenterOfRankingResult>?) :
    BaseRecycleAdapter<CenterOfRankingResult>(context, list) {
    override fun getLayoutRes(): Int = R.layout.item_home_ranking
    override fun createViewHolder(view: View): BaseRecycleViewHolder<CenterOfRankingResult> =
        object : BaseRecycleViewHolder<CenterOfRankingResult>(view) {
            override fun upData(position: Int, child: CenterOfRankingResult) {
                itemView.apply {
                    GlideUtils.load(null, ivHomeRankingTitle, child.getTitle())
                    val adapter =
                        CenterOfRankingListAdapter(this@CenterRankingAdapter.context!!, child.list)
                    rvHomeRankingList.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    rvHomeRankingList.adapter = adapter
                }
            }
        }

}
