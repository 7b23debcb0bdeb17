/*
 * Carries the audit id, reason and result flag for an appeal audit; each starts null.
 */
package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *@Description:审批申诉上次参数实体
 */
class AppealAuditRequest : BaseRequset() {
    var auditId: String? = null
    var auditReason: String? = null
    var auditResultFlag: String? = null
}
