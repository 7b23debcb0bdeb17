package com.renbevo.modulecoredaily.model.result

/**
 * All counts are non-null with no default. The note after the class gives what planSource0 to
 * planSource3 mean.
 */
data class GetCustomerList(
    var clueSum: Int,// 线索量
    var contractCount: Int,// 签约
    var housesStatus: Int,// 1不展示该地产渠道
    var level: String,// 地产等级
    var newComerCount: Int,// 新增
    var oldComerCount: Int,// 老带新
    var orgId: String,
    var orgName: String,
    var subscribeCount: Int,// 认购
    var userStatus: Int,// 1不展示该经纪人
    var weight: Int,// 权重值（经纪人报备已通知次数）
    var planSource0: Int,
    var planSource1: Int,
    var planSource2: Int,
    var planSource3: Int
)

/**
 * 现场 planSource3 来电+来访 planSource0 来电 planSource1 留电 planSource2 来访
 */
