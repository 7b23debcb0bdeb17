/*
 * Holds one recommendation entry: building, type, creation time, new-clue count and visit count.
 */
package com.renbevo.modulecoreestate.model.result.record

/**
 * Every property is non-null, so each value must be supplied when an instance is built.
 */
data class RecommendListData(
        //楼盘名称
        var buildingName: String,
        //推荐类型
        var contentType: Int,
        //推荐类型名称
        var contentTypeName: String,
        //创建时间
        var createTime: String,
        //新增线索数
        var newClues: Int,
        var promoteSn: String,
        //带看次数
        var visitsNum: Int
)
