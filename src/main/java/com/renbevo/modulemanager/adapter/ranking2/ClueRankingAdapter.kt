/*
 * Shows one row per MarkBuildingStatisticsResultItem for the ranking chosen by rankingType,
 * writing the rank, the user name and a formatted count into item_clue_ranking. The two company
 * views are hidden for every row.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.MarkBuildingStatisticsResultItem

class ClueRankingAdapter(context: Context, var items: ArrayList<MarkBuildingStatisticsResultItem>?) :
    BaseQuickAdapter<MarkBuildingStatisticsResultItem, BaseViewHolder>(R.layout.item_clue_ranking, items) {
    /**
     * Selects which branch convert uses. Changing it does not redraw rows already on screen until
     * the adapter is notified.
     */
    var rankingType: Int? = RankingTypeEnum.本案场米王排名.type

    override fun convert(helper: BaseViewHolder?, item: MarkBuildingStatisticsResultItem?) {
        helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingCompanyName)?.visibility = View.GONE
        helper?.itemView?.findViewById<TextView>(R.id.tvCompany_Cole)?.visibility = View.GONE
        // A rankingType that matches neither branch leaves the rank, name and number views
        // unwritten for that bind.
        when (rankingType) {
            RankingTypeEnum.本案场米王排名.type -> {
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingTop)?.text = item?.rankingValue.toString()
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingName)?.text = item?.userName
                // Shown in units of ten thousand
                item?.countValue?.let {
                    helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingNum)
                        ?.let {view->
                            val tvClueRankingNum = String.format("%.2f", it.toFloat() / 10000)
                            view.text = "${tvClueRankingNum}万"
                        }
                }
            }
            RankingTypeEnum.本案场面王排名.type -> {
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingTop)?.text = item?.rankingValue.toString()
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingName)?.text = item?.userName
                // Here the raw countValue is printed with a ㎡ suffix and no scaling, so 850 reads
                // "850㎡".
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingNum)?.text = "${item?.countValue}㎡"
            }
        }
    }

}
