package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.model.result.DataSummaryBean

/**
 * 描述　:销售统计
 */
class SalesStatisticsPageResult(
    var list: List<DataSummaryBean>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var total: String? = null,
    var totalPage: String? = null
)
