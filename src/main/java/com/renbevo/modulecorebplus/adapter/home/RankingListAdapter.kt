/*
 * Renders each RankingListResult as one ranking card inside the home ranking row. The card's
 * position picks its background, rankingType sets the heading and unit labels, RankingAdapter
 * fills the inner vertical list from listItem, and the enter button routes through RoutePaths.
 * rankingType drives both the labels and the click route, so supporting a new type needs a branch
 * in both when blocks.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.RankingListResult

class RankingListAdapter(context: Context, list: ArrayList<RankingListResult>?) :
    BaseRecycleAdapter<RankingListResult>(context, list) {

    override fun getLayoutRes(): Int = R.layout.bplus_hone_ranking

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RankingListResult> {

        return object : BaseRecycleViewHolder<RankingListResult>(view) {

            override fun upData(position: Int, child: RankingListResult) {
                // Only the card at position 0 gets the clue ranking background, whatever its type.
                // Every later card gets the company ranking background.
                if (position == 0) {
                    itemView.findViewById<View>(R.id.vHomeRankingListBg)
                        .setBackgroundResource(R.drawable.clib_home_clue_ranking)
                } else {
                    itemView.findViewById<View>(R.id.vHomeRankingListBg)
                        .setBackgroundResource(R.drawable.clib_home_commpany_ranking)
                }

                // Total sales shows a yearly unit. The three nationwide types share one title and
                // a monthly group unit, and the in-site type shows a monthly unit. A type matching
                // no branch sets neither label in this bind.
                when (child.rankingType) {
                    RankingTypeEnum.总销量排名.type -> {
                        itemView.findViewById<TextView>(R.id.tvRankingType).text = "本年(万元)"
                        itemView.findViewById<TextView>(R.id.tvRankingTitle).text = "销量排行"
                    }

                    RankingTypeEnum.全国公司排名.type,//条数出现月(组)
                    RankingTypeEnum.全国个人排名.type,
                    RankingTypeEnum.全国案场排名.type -> {
                        itemView.findViewById<TextView>(R.id.tvRankingTitle).text = "全国线索排行"
                        itemView.findViewById<TextView>(R.id.tvRankingType).text = "本月(组)"
                    }

                    RankingTypeEnum.本案场米王排名.type -> {
                        itemView.findViewById<TextView>(R.id.tvRankingTitle).text = "本案场米王排名"
                        itemView.findViewById<TextView>(R.id.tvRankingType).text = "本月(万元)"
                    }
                }

                // A new vertical LinearLayoutManager is installed on every bind, replacing the one
                // left from the previous bind of this view.
                itemView.findViewById<RecyclerView>(R.id.rvHomeCompanyRankingList).layoutManager =
                    LinearLayoutManager(itemView.context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }

                // An empty listItem clears the adapter. The !! on context throws if the adapter
                // was built without one.
                if (child.listItem.size != 0) {
                    itemView.findViewById<RecyclerView>(R.id.rvHomeCompanyRankingList).adapter =
                        RankingAdapter(context!!, child.listItem)
                } else {
                    itemView.findViewById<RecyclerView>(R.id.rvHomeCompanyRankingList).adapter = null
                }

                // Total sales opens the sales ranking with argument 1. Each nationwide type opens
                // the org clue ranking with the ClueRankingEnum value of the same name, and the
                // in-site type opens the performance list with its RankingTypeEnum type. Any other
                // type makes the click do nothing.
                itemView.findViewById<TextView>(R.id.btHomeCompanyRankingEnter).setOnClickListener {
                    when (child.rankingType) {
                        RankingTypeEnum.总销量排名.type -> {
                            RoutePaths.openSalesRankingByType(1)
                        }
                        RankingTypeEnum.全国公司排名.type -> {
                            RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国公司排名.type)
                        }
                        RankingTypeEnum.全国个人排名.type -> {
                            RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国个人排名.type)
                        }
                        RankingTypeEnum.全国案场排名.type -> {
                            RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国案场排名.type)
                        }
                        RankingTypeEnum.本案场米王排名.type -> {
                            RoutePaths.openPerformanceList(RankingTypeEnum.本案场米王排名.type)
                        }
                    }
                }
            }

        }
    }
}
