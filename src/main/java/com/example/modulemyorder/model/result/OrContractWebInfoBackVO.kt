/*
 * Holds one contract's back code, date and reason with audit, creation and money fields, each
 * nullable and null by default.
 */
package com.example.modulemyorder.model.result

data class OrContractWebInfoBackVO(
    var accumulateMoney: Any? = null,
    var auditDate: String? = null,
    var auditName: String? = null,
    var backCode: String? = null,
    var backDate: String? = null,
    var backReason: String? = null,
    var businessId: Any? = null,
    var dealRoomDate: Any? = null,
    var message: String? = null,
    var orAnnexList: String? = null,
    var orderType: String? = null,
    var predictAccountDate: Any? = null,
    var residueBill: Any? = null,
    var workNo: Any? = null,
    var createId: Int? = null,
    var createName: String? = null,
    var createDate: String? = null
)
