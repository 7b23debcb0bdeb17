package com.renbevo.modulecoredaily.model.result

/**
 * @des 楼栋评级详情结果
 *
 */
data class BuildingGradeDetailsResult(
    var buildingManage: BuildingManage,
    var contentPlanning: BuildingManage,
    var countDate: String,
    var customerManage: BuildingManage,
    var grade: String,
    var housesId: Int,
    var housesName: String,
    var housesStatus: String,
    var housesStatusName: String,
    var marketingExecution: BuildingManage,
    var score: Int
)
