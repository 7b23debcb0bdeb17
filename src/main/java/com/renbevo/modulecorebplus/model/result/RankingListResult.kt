/*
 * Groups ranking entries under one ranking type; the entry list starts empty, never null.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

/**
 * describe：排行榜数据
 */
class RankingListResult : Serializable {
    var rankingType: Int? = null
    var listItem: ArrayList<RankingItemResult> = ArrayList<RankingItemResult>()
}
