/*
 * Request for sales statistics lists. Every field starts null and is set by the caller after
 * construction.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * There are no constructor parameters, so each filter is assigned one at a time.
 */
class SaleStatisticsListRequest : BaseRequset() {
    /**
     * 查询日期
     */
    var date: String? = null

    /**
     * 查询结束时间
     */
    var endTime: String? = null

    /**
     * 是否联合楼盘
     */
    var jointIds: Boolean? = null

    /**
     * 层级
     */
    var level: String? = null

    /**
     * 机构id
     */
    var orgId: String? = null

    /**
     * 查询开始时间
     */
    var startTime: String? = null
}
