/*
 * Fills one ranking-detail row from a CenterOfRankingDetailResult: the top image, an optional
 * poster, three texts, and a click that calls the item's goToDetail().
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.request.CenterOfRankingDetailResult

class CenterOfRankingDetailViewHolder(itemView: View) :
    BaseRecycleViewHolder<CenterOfRankingDetailResult>(itemView) {
    override fun upData(position: Int, child: CenterOfRankingDetailResult) {
        GlideUtils.load(null, itemView.findViewById(R.id.ivHomeRankingDetailTop), child.topImage)
        // The poster is shown and loaded only when rankingType equals RankingTypeEnum.海报分享排名.type.
        // Both branches set the visibility, because a recycled row may still carry the previous
        // item's state.
        if (child.rankingType != RankingTypeEnum.海报分享排名.type) {
            itemView.findViewById<ImageView>(R.id.ivHomeRankingDetailPoster).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.ivHomeRankingDetailPoster).visibility = View.VISIBLE
            GlideUtils.load(child.imageUrl, itemView.findViewById(R.id.ivHomeRankingDetailPoster))
        }

        itemView.findViewById<TextView>(R.id.ivHomeRankingDetailValue).text = child.value
        itemView.findViewById<TextView>(R.id.ivHomeRankingDetailName).text = child.text
        itemView.findViewById<TextView>(R.id.ivHomeRankingDetailHint).text = child.hintText

        // The listener is replaced on every bind, so a click always acts on the item that is bound
        // now.
        itemView.setOnClickListener { child.goToDetail() }
    }
}
