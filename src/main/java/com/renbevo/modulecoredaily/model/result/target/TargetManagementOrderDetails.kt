package com.renbevo.modulecoredaily.model.result.target

/**
 * 获取个人作战看板信息
 */
data class TargetManagementOrderDetails(
    var appResp: TargetManagementDetails,
    var unitType: Int
)
