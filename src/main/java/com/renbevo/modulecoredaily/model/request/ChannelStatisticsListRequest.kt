package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 渠道报表 Request
 */
class ChannelStatisticsListRequest : BaseRequset() {

    /**
     * 楼盘id
     */
    var buildingId: String? = null

    /**
     * 当前页
     */
    var page: Int? = null

    /**
     * 每页条数
     */
    var rows: Int? = null

    /**
     * 开始时间
     */
    var startTime: String? = null

    /**
     * 结束时间
     */
    var endTime: String? = null

}
