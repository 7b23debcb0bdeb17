/*
 * Mutable paged container of sales ranking groups; every field is nullable and defaults to null,
 * so callers must check before use.
 */
package com.renbevo.modulemanager.model.result

data class CaseSalesRankingListResult(
    var list: List<CaseSalesRankingResult>? = null,
    var pageNum: String? = null, //页数
    var pageSize: String? = null, //每页条数
    var pages: String? = null, //总页数
    var total: Double? = null, //总条数
    var totalMax: Double? = null, //各组件的面积之和的最大值
    var totalPage: String? = null //总页数
)
