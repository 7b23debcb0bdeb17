package com.lorlatra.commonlibrary.model.result.mask

/**
 *
 * Description:数据统计
 *
 */
data class Statistics(
    var buildingId: Int,
    var buildingName: String? = null,
    var curScore: String,
    var orgCompanyId: Int,
    var orgCompanyName: String? = null,
    var orgDivisionId: Int,
    var orgDivisionName: String? = null,
    var orgOfficeId: Int,
    var orgOfficeName: String? = null,
    var roleId: Int,
    var roleName: String? = null,
    var scoreCreateDate: String? = null,
    var scoreId: Int,
    var userId: Int,
    var userName: String? = null,
    var workNo: String? = null,
    var yearZeroCount: Int,
    var yesterdayAddPoints: String? = null,
    var yesterdayDeduction: String? = null,
    var zeroCount: Int
)
