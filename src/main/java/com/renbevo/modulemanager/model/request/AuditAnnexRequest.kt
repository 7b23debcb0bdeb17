/*
 * Request body holding an annex id, its audit result and a rejection reason, all nullable.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AuditAnnexRequest:BaseRequset() {
    var annexId:String?=null
    var auditResults:String?=null
    var rejectedReason:String?=null
}
