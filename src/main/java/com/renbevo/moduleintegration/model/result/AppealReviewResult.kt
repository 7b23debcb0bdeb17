package com.renbevo.moduleintegration.model.result

/**
 * Not Serializable, unlike the appeal detail types, so it cannot be stored inside them or written
 * by Java serialization.
 */
data class AppealReviewResult(
    var appealDate: String, // 申诉日期
    var appealName: String,   // 申诉人
    var appealRole: String,   // 申诉人身份
    var appealState: String,  // 最新状态
    var auditId: Int,
    var buildingName: String, // 楼盘名称
    var companyName: String,  // 分公司名称
    var officeName: String,   // 门店名称
    var userAndWorkNo: String, // 姓名和工号
    var workNo: String,        // 工号
    var zeroScoreId: Int
)
