/*
 * Groups one merged daily result as mutable nullable fields: single customer and sales statistics
 * plus plan, channel and PK lists.
 */
package com.renbevo.modulecoredaily.model.result

import com.lorlatra.commonlibrary.model.result.CustomerStatisticsResult
import com.lorlatra.commonlibrary.model.result.SalesStatisticsResult

/**
 * Every field starts null, so readers must null-check each one; planList and channelList share one
 * element type.
 */
class DailyPaperMergeDetails {

    /** 客户纸带数据 **/
    var customer: CustomerStatisticsResult? = null
    /** 推售纸带数据 **/
    var planList: ArrayList<ChannelStatisticsResult>? = null
    /** 渠道纸带数据 **/
    var channelList: ArrayList<ChannelStatisticsResult>? = null
    /** 销售纸带数据 **/
    var sales: SalesStatisticsResult? = null
    /** PK纸带数据 **/
    var pkDataList: ArrayList<PkDataDailyResult>? = null

}
