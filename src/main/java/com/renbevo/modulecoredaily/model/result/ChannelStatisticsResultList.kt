/*
 * Holds one page of channel statistics rows; every field, including paging, starts null.
 */
package com.renbevo.modulecoredaily.model.result

class ChannelStatisticsResultList {

    var list: List<ChannelStatisticsResult>? = null
    var pageNum: Int? = null
    var pageSize: Int? = null
    var pages: String? = null
    var totalPage: Int? = null
}
