/*
 * Mutable statistics row for one channel and plan, with its names and source.
 */
package com.renbevo.modulecoredaily.model.result

/*
渠道统计实体
 */
class ChannelStatisticsResult {
    var channelId: String? = null
    var channelName: String? = null
    //计划ID
    var planId: String? = null
    var planName: String? = null
    var planSource: String? = null
    var planSourceName: String? = null
    /**
     * The five counts are non-null strings starting at "0", not numbers.
     */
    var clueSum: String = "0"
    var newComerCount: String = "0"
    var oldComerCount: String = "0"
    var subscribeCount: String = "0"
    var contractCount: String = "0"

}
