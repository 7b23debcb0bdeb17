package com.renbevo.modulecoredaily.model.result

/*
渠道实体
 */
data class ConfigChannel(
    var buildingId: Int,
    var channelId: Int,
    var channelName: String,
    var createId: Int,
    var createTime: String,
    var hasLock: Boolean,
    //是否开启渠道
    var hasShow: Boolean,
    //是否需要关联
    var isSeleted: Boolean,
    var id: Int,
    var serialNo: Int,
    var updateId: Int,
    var updateTime: String
)
