package com.renbevo.modulecoredaily.model.result.target

/**
 * 获取项目目标设置
 */
data class TargetManagementDetails(
    val clueTargetSettingHeadResp: ClueTargetSettingHeadResp? = null, //头部信息
    val clueTargetSettingUserResp: ArrayList<ClueTargetSettingUserResp>? = null //人员信息
)
