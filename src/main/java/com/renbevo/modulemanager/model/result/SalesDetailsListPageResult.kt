package com.renbevo.modulemanager.model.result

/**
 * 描述　:销售统计
 */
class SalesDetailsListPageResult(
    var list: List<SopOrSalesDetailsResult>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var total: String? = null,
    var totalPage: String? = null
)
