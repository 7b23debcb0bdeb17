package com.renbevo.modulecoredaily.model.result.visualization

/**
 * 功能：总认购:认购套数和绝对值
 */
data class TotalOrder (
        var total :Double ?= null//总
)
