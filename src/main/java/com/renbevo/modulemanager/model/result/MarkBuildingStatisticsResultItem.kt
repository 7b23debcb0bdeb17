package com.renbevo.modulemanager.model.result

/**
 * 描述　:本案场排名的一项
 */
class MarkBuildingStatisticsResultItem(
    var userName: String? = null,//置业顾问名称
    var avatarUrl: String? = null,//头像
    var rankingValue: Int? = null,//排名
    var countValue: String = ""//数值（米王为金额，面王为面积）
)
