package com.renbevo.modulecoredaily.model.result

/*
渠道集合
 */
data class ChannelList(
    //已配置是否显示渠道
    var hasConfigChannelList: List<ConfigChannel>,
    //未配置是否显示渠道
    var unConfigChannelList: List<ConfigChannel>
)
