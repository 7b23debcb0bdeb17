/*
 * Maps a ranking category code to the mipmap drawable shown for it. Despite its name, getTitle
 * returns a resource id, not text.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.commonlibrary.R

class CenterOfRankingResult {
    var rankingType: Int? = null
    var list: ArrayList<CenterOfRankingListResult> = ArrayList()

    /**
     * A null or unmatched rankingType falls back to home_ranking_money, the same image that 销量排行榜
     * gets.
     */
    fun getTitle(): Int {
        var imageRes = R.mipmap.home_ranking_money
        when (rankingType) {
            RankingTypeEnum.销量排行榜.type -> {
                imageRes = R.mipmap.home_ranking_money
            }
            RankingTypeEnum.顾问业绩排行榜.type -> {
                imageRes = R.mipmap.home_ranking_performance
            }
            RankingTypeEnum.线索排行榜.type -> {
                imageRes = R.mipmap.home_ranking_clue
            }
            RankingTypeEnum.营销排行榜.type -> {
                imageRes = R.mipmap.home_ranking_share
            }
            else -> {
                imageRes = R.mipmap.home_ranking_money
            }
        }
        return imageRes
    }
}
