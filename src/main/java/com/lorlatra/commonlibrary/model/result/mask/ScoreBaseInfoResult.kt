package com.lorlatra.commonlibrary.model.result.mask

/**
 * 积分 业务返回基础信息类
 * */
data class ScoreBaseInfoResult(
    //日期
    var date: String?=null,
    //月排行
    var monthZero: String?=null,
    //分数
    var score: String?=null,
    //未完成任务
    var undoneTask: String?=null,
    //用户基本信息
    var userBaseInfo: UserBaseInfo,
    //年排行
    var yearZero: String?=null
)
