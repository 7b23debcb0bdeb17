/*
 * Holds one serializable ranking entry; every field is nullable and starts as null.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

/**
 * describe：排行榜数据
 */
class RankingItemResult : Serializable {
    var showName: String? = null
    var countValue: String? = null
    var rankingValue: Int? = null
    var rankingType: Int? = null
}
