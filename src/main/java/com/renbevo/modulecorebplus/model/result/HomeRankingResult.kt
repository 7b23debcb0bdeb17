/*
 * Serializable holder for a RankingListResult list, which starts empty.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

//排名
class HomeRankingResult : Serializable {
    var listData = ArrayList<RankingListResult>();
}
