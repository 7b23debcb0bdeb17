/*
 * Holds two clue ranking positions, in building and nationwide, as nullable text.
 */
package com.lorlatra.commonlibrary.model.result.ranking

class ClueMyRankingResult {

    /**
     * 楼盘内排名
     */
    var inBuildingRankingValue: String? = null

    /**
     * 全国排名
     */
    var inNationalRankingValue: String? = null
}
