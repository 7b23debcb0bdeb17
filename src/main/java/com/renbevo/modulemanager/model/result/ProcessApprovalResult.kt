package com.renbevo.modulemanager.model.result

import java.io.Serializable

/**
 * 审核记录 列表
 */

data class ProcessApprovalResult(
        var annexCount: String? = null,
        var annexId: String? = null,
        var attachAddress: String? = null,
        var createDate: String? = null,
        var createId: String? = null,
        var headPortrait: String? = null,
        var orderCode: String? = null,
        var roomId: String? = null,
        var roomName: String? = null,
        var userName: String? = null,
        var backCode : String? =null,

        var backId :String? =null,


        var  buildingName :String? =null,


        var businessId :String? =null,

        var housesId  :String? =null,

        var appealDate: String?,
        var appealName: String?,
        var appealRole: String?,
        var appealState: String?,
        // 审核记录 ID
        var auditId: String?,
        var companyName: String?,
        var officeName: String?,
        var state: Int?,

    // 加拼接的数据
    var userAndWorkNo: String?,
    var workNo: String?,
        // 零佣金 id(零佣金),
     var zeroScoreId: String?,
    // 审核数据
    var auditData: AuditData? = null,
    // 审核人
    var auditName :String?=null,
    // 审核意见
    var auditReason :String?=null,
    // 审核状态
    var auditStateStr :String?=null,
    // 审核时间
    var auditTime :String?=null,
    // 楼盘名称
    var housesName :String?=null,
    // 下一审核人
    var nextChecker :String?=null,
    // 组织ID
        var orgId :String? = null,
		// 组织名称
    var orgName :String? = null,
    // 申请人
    var submitName :String? = null,
    // 申请时间
    var submitTime :String? = null

) : Serializable {
}
