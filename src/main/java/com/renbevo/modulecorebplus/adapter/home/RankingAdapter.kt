/*
 * Renders the home-page ranking list. Each RankingItemResult's rankingType decides its rank badge,
 * the suffix on its count and where a tap leads. BaseRecycleAdapter takes the layout from
 * getLayoutRes and builds holders through createViewHolder. The holder's upData does the per-row
 * binding and calls bindRankIcon for the badge. Taps only open a route through RoutePaths and pass
 * at most a fixed type value, never row data. A rankingType that matches no branch leaves the
 * row's views and click listener as a reused holder last had them.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.RankingItemResult

import java.util.ArrayList

class RankingAdapter(context: Context, dataList: ArrayList<RankingItemResult>) : BaseRecycleAdapter<RankingItemResult>(context, dataList) {
    override fun getLayoutRes(): Int {
        return R.layout.bplus_ranking_item
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RankingItemResult> {
        return object : BaseRecycleViewHolder<RankingItemResult>(view) {
            /**
             * position is the row's index in this adapter. Only the sales branch derives the rank
             * from it; the other branches use rankingValue from the item.
             */
            override fun upData(position: Int, child: RankingItemResult) {
                when (child.rankingType) {
                    RankingTypeEnum.总销量排名.type ->{
                        // The rank follows list order: position 0 shows rank 1, so the sales rows
                        // must arrive already sorted.
                        bindRankIcon(itemView.findViewById<TextView>(R.id.tvHomeRankingTop), itemView.findViewById<ImageView>(R.id.ivHomeRankingTop), position + 1)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingName).setText(child.showName)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingNum).setText(child.countValue + "万元")
                        itemView.setOnClickListener {
                            onSalesRankClick(it)
                        }
                    }
                    RankingTypeEnum.全国公司排名.type ->{
                        // The company, personal and project branches take the rank from
                        // rankingValue, so the item's place in this list does not affect its
                        // badge.
                        bindRankIcon(itemView.findViewById<TextView>(R.id.tvHomeRankingTop), itemView.findViewById<ImageView>(R.id.ivHomeRankingTop), child.rankingValue)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingName).setText(child.showName)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingNum).setText(child.countValue + "组")
                        itemView.setOnClickListener {
                            onCompanyRankClick(it)
                        }
                    }
                    RankingTypeEnum.全国个人排名.type ->{
                        bindRankIcon(itemView.findViewById<TextView>(R.id.tvHomeRankingTop), itemView.findViewById<ImageView>(R.id.ivHomeRankingTop), child.rankingValue)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingName).setText(child.showName)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingNum).setText(child.countValue + "组")
                        itemView.setOnClickListener {
                            onPersonalRankClick(it)
                        }
                    }
                    RankingTypeEnum.全国案场排名.type ->{
                        bindRankIcon(itemView.findViewById<TextView>(R.id.tvHomeRankingTop), itemView.findViewById<ImageView>(R.id.ivHomeRankingTop), child.rankingValue)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingName).setText(child.showName)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingNum).setText(child.countValue + "组")
                        itemView.setOnClickListener {
                            onProjectRankClick(it)
                        }
                    }
                    RankingTypeEnum.本案场米王排名.type ->{
                        bindRankIcon(itemView.findViewById<TextView>(R.id.tvHomeRankingTop), itemView.findViewById<ImageView>(R.id.ivHomeRankingTop), child.rankingValue)
                        itemView.findViewById<TextView>(R.id.tvHomeRankingName).setText(child.showName)
                        // countValue is parsed as a float, divided by 10000 and formatted to two
                        // decimals. For example, "123456" gives 12.3456, which is shown as "12.35"
                        // followed by the suffix. A null countValue reaches the format as null,
                        // which %.2f prints as "null". A non-numeric string makes toFloat throw.
                        val totalDouble = String.format("%.2f", child.countValue?.toFloat()?.let {
                            it / 10000
                        })
                        itemView.findViewById<TextView>(R.id.tvHomeRankingNum).setText(totalDouble + "万")
                        itemView.setOnClickListener {
                            onMiWangRankClick(it)
                        }
                    }
                }
            }

            private fun onSalesRankClick(view: View) {
                RoutePaths.openSalesRanking()
            }
            /**
             * The company, personal and project rows each open the ClueRankingEnum entry with the
             * same name as their RankingTypeEnum entry. The sales row opens its own page instead.
             */
            private fun onCompanyRankClick(view: View) {
                RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国公司排名.type)
            }
            private fun onPersonalRankClick(view: View) {
                RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国个人排名.type)
            }
            private fun onProjectRankClick(view: View) {
                RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国案场排名.type)
            }
            private fun onMiWangRankClick(view: View) {
                // This row passes its RankingTypeEnum type, not a ClueRankingEnum one, to
                // openPerformanceList.
                RoutePaths.openPerformanceList(RankingTypeEnum.本案场米王排名.type)
            }
        }
    }

    /**
     * 描述：加载topN图标
     */
    fun bindRankIcon(tv: TextView, iv: ImageView, integer: Int?) {
        // Ranks 1 to 3 show a medal image and hide the number. Any other value, including 0 or a
        // negative, is shown as text, and a null rank falls to else and displays "null". Every
        // branch sets both visibilities because a recycled row may still show the other view from
        // its previous rank. INVISIBLE keeps the hidden view's space in the layout.
        when(integer){
            1 -> {
                iv.visibility = View.VISIBLE
                tv.visibility = View.INVISIBLE
                GlideUtils.load(null, iv, com.renbevo.commonlibrary.R.mipmap.clib_marketing_list_one)
            }
            2 -> {
                iv.visibility = View.VISIBLE
                tv.visibility = View.INVISIBLE
                GlideUtils.load(null, iv, com.renbevo.commonlibrary.R.mipmap.clib_marketing_list_two)
            }
            3 -> {
                iv.visibility = View.VISIBLE
                tv.visibility = View.INVISIBLE
                GlideUtils.load(null, iv, com.renbevo.commonlibrary.R.mipmap.clib_marketing_list_three)
            }
            else -> {
                tv.visibility = View.VISIBLE
                iv.visibility = View.INVISIBLE
                tv.text = integer.toString()
            }
        }
    }

}
