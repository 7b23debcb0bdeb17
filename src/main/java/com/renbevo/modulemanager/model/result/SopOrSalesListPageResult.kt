package com.renbevo.modulemanager.model.result

//列表分页
class SopOrSalesListPageResult(
    var countId: String? = null,
    var current: String? = null,
    var hitCount: String? = null,
    var maxLimit: Any? = null,
    // : String,非必须
    var optimizeCountSql: String? = null,
    var orders: List<Any>? = null,
    var pages: String? = null,
    //查询结果 | 返回实体,非必须
    var records: List<SopOrSalesDetailsResult>? = null,
    // : String,非必须
    var searchCount: String? = null,
    var size: String? = null,
    var total: String? = null,
    var totalPage: String? = null
)
