/*
 * Supplies one vlayout section of the home page, with its rows stacked by a LinearLayoutHelper.
 * Each HomeRankingResult row holds a horizontal RecyclerView, and RankingListAdapter draws that
 * row's listData into it, one ranking card per entry.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeRankingResult

/**
 * 首页 排名 Adapter
 */
class HomeRankingAdapter(
    list: ArrayList<HomeRankingResult>?
) : VLayoutBaseAdapter<HomeRankingResult>(list) {

    override fun getLayoutRes(): Int = R.layout.bplus_hone_ranking_list

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun displayInfo(itemView: View, position: Int, child: HomeRankingResult) {
        // A new horizontal LinearLayoutManager is created on every bind. It replaces whatever
        // manager this recycled view held from an earlier row, and the adapter below is replaced
        // the same way.
        itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvHomeRankingList).layoutManager =
            LinearLayoutManager(itemView.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

        // With empty listData, the row's adapter is cleared.
        itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvHomeRankingList).adapter =
            if (child.listData.size != 0) RankingListAdapter(itemView.context, child.listData) else null

    }
}
