/*
 * Request body carrying an audit id, a result flag and a reason, each a nullable string.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AppealAuditRequest:BaseRequset() {
    var auditResultFlag:String?=null
    var auditId:String?=null
    var auditReason:String?=null
}
