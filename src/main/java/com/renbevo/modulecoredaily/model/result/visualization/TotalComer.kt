package com.renbevo.modulecoredaily.model.result.visualization

/**
 * 功能：总来客:类型来客数量
 */
data class TotalComer (
        var clComerCount :String ?= null,//渠道来客
        var newComerCount :String ?= null,//新客
        var oldComerCount :String ?= null,//老带新客户
        var visitorCount :String ?= null//自然 来客
)
