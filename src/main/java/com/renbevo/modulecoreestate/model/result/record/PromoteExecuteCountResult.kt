package com.renbevo.modulecoreestate.model.result.record

/**
 * function: 执行明细-推荐/到访/新增-统计
 * @param buildingUserCount 绑定员工数 (统计数据)
 * @param newCluesCount 新建客户数
 * @param notPromoteUserCount 未推荐员工数(规则：绑定员工-推荐员工)
 * @param promoteCount 推荐数(明细查询接口响应的promoteCount总和字段)
 * @param promoteUserCount 推荐员工数(明细结果去重统计)
 * @param visitsCount 到场数
 */
data class PromoteExecuteCountResult(
    var buildingUserCount: Int,
    var newCluesCount: Int,
    var notPromoteUserCount: String,
    var promoteCount: Int,
    var promoteUserCount: String,
    var visitsCount: Int
)
