package com.renbevo.modulecoreestate.model.result.record

/**
 * function:    推荐执行明细-返回结果
 */
data class PromoteExecuteListResult(
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var orders: List<Order>,
    var pages: Int,
    var records: ArrayList<ExecuteRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
