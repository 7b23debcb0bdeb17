package com.renbevo.modulecoredaily.model.pinterface

/**
 *    desc  : 客户统计
 */

data class CustomerStatisticsChild(
    var dailyConfigShortName: String? = null,// 显示字段
    var fieldName: String? = null,// 标签
    var count: String? = null,// 数量
    var ids: ArrayList<String>? = null// id
)
