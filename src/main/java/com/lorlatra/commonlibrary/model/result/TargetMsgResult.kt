package com.lorlatra.commonlibrary.model.result

/**
 * 目标数据
 */
data class TargetMsgResult(
    var buildingId: Int,
    var initValue: Int,//原始值
    var month: Int,
    var settingId: Int,
    var state: Int,
    var type: Int,
    var year: Int
)
