package com.renbevo.modulecoredaily.model.result.visualization

/**
 * 功能：总客户:线索数量
 */
data class TotalClue (
        var totalClueCount :String ?= null,//总数量
        var buildingClueCount :String ?= null,//楼盘线索
        var channelClueCount :String ?= null//渠道线索
)
