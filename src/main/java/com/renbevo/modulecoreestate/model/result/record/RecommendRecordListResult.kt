/*
 * Wraps one page of recommendation records with paging counters such as current page, page count,
 * size and total.
 */
package com.renbevo.modulecoreestate.model.result.record

/**
 * records is a MutableList of RecommendListData, so entries can be added or removed in place.
 */
data class RecommendRecordListResult(
        var countId: String,
        var current: Int,
        var hitCount: Boolean,
        var maxLimit: Any,
        var optimizeCountSql: Boolean,
        var orders: List<Any>,
        var pages: Int,
        //数据页面集合
        var records: MutableList<RecommendListData>,
        var searchCount: Boolean,
        var size: Int,
        var total: Int
)
