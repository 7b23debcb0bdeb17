package com.renbevo.modulecoredaily.model.result

/**
 * @des 楼栋数据
 *
 */
data class BuildingManage(
    var grade: String,
    var levelA: Level,
    var levelB: Level,
    var levelC: Level,
    var name: String
)
