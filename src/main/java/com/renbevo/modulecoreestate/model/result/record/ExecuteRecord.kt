package com.renbevo.modulecoreestate.model.result.record

/**
 * function:    推荐执行明细列表-数据
 * @param buildingId 楼盘ID
 * @param companyName 公司名称
 * @param housesName 楼盘名称
 * @param officeName 部门名称
 * @param promoteCount 推荐数
 * @param role 员工角色
 * @param roleIds 角色权限(员工角色)
 * @param userId 用户ID
 * @param userWorkName 客户经理名称 (分页后要显示字段)
 * @param workNo 员工编号
 */
data class ExecuteRecord(
    var buildingId: Int,
    var companyName: String,
    var housesName: String,
    var officeName: String,
    var promoteCount: Int,
    var role: String,
    var roleIds: List<Any>,
    var userId: Int,
    var userWorkName: String,
    var workNo: String
)
