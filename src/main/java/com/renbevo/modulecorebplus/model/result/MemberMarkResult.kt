/*
 * Carries one member's score and clock-in figures along with their building, company, division and
 * office placement.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

/**
 * Only the first ten parameters default to null, so callers must pass every building and
 * organization argument, even if just null.
 */
class MemberMarkResult(
    var curScore: String? = null,
    var roleId: String? = null,
    var roleName: String? = null,

    var userName: String? = null,//打卡人
    var workNo: String? = null,//工号
    var userId: String? = null,
    var yesterdayAddPoints: String? = null,//昨日加分
    var yesterdayDeduction: String? = null,//昨日扣分
    var zeroCount: String? = null,//昨日0点打卡


    var buildingId: String?,
    var buildingName: String?,
    var orgCompanyId: Int?,
    var orgCompanyName: String?,
    var orgDivisionId: Int?,
    var orgDivisionName: String?,
    var orgOfficeId: Int?,
    var orgOfficeName: String?,
    var yearZeroCount: Int?//年度累计打卡次数
) : Serializable
