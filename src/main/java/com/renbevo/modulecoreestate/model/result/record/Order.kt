package com.renbevo.modulecoreestate.model.result.record

/**
 * function: 排序规则
 */
data class Order(
    var asc: Boolean,
    var column: String
)
