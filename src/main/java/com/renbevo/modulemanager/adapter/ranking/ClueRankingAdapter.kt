/*
 * Binds each ClueRankingResultItem to a row of the item_clue_ranking layout, and the value of
 * rankingType decides which item fields fill the shared rank, name and count views. convert reads
 * rankingType on every bind, so a change to it shows only on rows bound after the change. Each
 * bind first hides the two optional text views, the chosen branch then shows at most one of them,
 * and a row click passes the bound item to onItemClick.
 */
package com.renbevo.modulemanager.adapter.ranking

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResultItem
import com.renbevo.modulemanager.R

//排行榜
class ClueRankingAdapter(
    context: Context,
    var list: ArrayList<ClueRankingResultItem>?,
    var onItemClick: (ClueRankingResultItem?) -> Unit
) : BaseQuickAdapter<ClueRankingResultItem, BaseViewHolder>(R.layout.item_clue_ranking, list) {
    /**
     * Starts as the 全国公司排名 type; a value matching none of the three branches leaves the rank, name
     * and count views untouched.
     */
    var rankingType: Int? = ClueRankingEnum.全国公司排名.type

    override fun convert(helper: BaseViewHolder?, item: ClueRankingResultItem?) {
        //公司名称
        helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingCompanyName)?.visibility =
            View.GONE
        // Both optional views are hidden on every bind because rows are recycled: without this, a
        // row last shown under 全国案场排名 or 全国个人排名 would keep its extra line after the type changes.
        helper?.itemView?.findViewById<TextView>(R.id.tvCompany_Cole)?.visibility = View.GONE
        when (rankingType) {
            ClueRankingEnum.全国公司排名.type -> {
                //排名
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingTop)
                    ?.setText(item?.rankingValue.toString())
                //名称
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingName)
                    ?.setText(item?.companyName)
                //数量
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingNum)
                    ?.setText(item?.countValue.toString())
            }
            ClueRankingEnum.全国案场排名.type -> {
                //排名
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingTop)
                    ?.setText(item?.rankingValue.toString())
                //名称
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingName)
                    ?.setText(item?.buildingName)
                //数量
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingNum)
                    ?.setText(item?.countValue.toString())
                // Only the 全国案场排名 branch shows the company name line, under the building name.
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingCompanyName)
                    ?.visibility =
                    View.VISIBLE
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingCompanyName)
                    ?.setText(item?.companyName)
            }
            ClueRankingEnum.全国个人排名.type -> {
                //排名
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingTop)
                    ?.setText(item?.rankingValue.toString())
                //姓名
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingName)
                    ?.setText(item?.userName.toString())
                //数量
                helper?.itemView?.findViewById<TextView>(R.id.tvClueRankingNum)
                    ?.setText(item?.countValue.toString())
                //公司-案场
                helper?.itemView?.findViewById<TextView>(R.id.tvCompany_Cole)?.visibility =
                    View.VISIBLE
                // Joins company and building with a spaced dash, so companyName A and buildingName
                // B give "A - B".
                helper?.itemView?.findViewById<TextView>(R.id.tvCompany_Cole)?.text =
                    item?.companyName + " - " + item?.buildingName
            }
        }
        // The listener is replaced on each bind, so a recycled row always reports the item it
        // currently shows.
        helper?.itemView?.setOnClickListener {
            onItemClick(item)
        }
    }
}
