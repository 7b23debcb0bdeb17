package com.renbevo.modulecoredaily.model.result.target

/**
 * 获取个人作战看板信息
 */
data class TargetManagementOrderDetails(
    val appResp: TargetManagementDetails,
    var unitType: Int
)
