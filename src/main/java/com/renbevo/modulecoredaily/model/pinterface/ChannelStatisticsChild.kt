package com.renbevo.modulecoredaily.model.pinterface

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

/**
 *    desc  : 渠道
 */

data class ChannelStatisticsChild(
    var channelName: String? = null,// 渠道名称
    var planName: String? = null,
    var chooseArray: HashMap<String, String>? = null,
    var dailyChannelTab: ArrayList<ChildModelConfig> = arrayListOf()
)
