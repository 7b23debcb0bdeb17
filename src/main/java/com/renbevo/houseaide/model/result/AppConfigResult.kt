package com.renbevo.houseaide.model.result

/**
 * 配置信息
 */
data class AppConfigResult(var pullCheckInResultInterval: Int? = null,//查询上下班自动拉取时间
                                var appletHost: String? = null)
