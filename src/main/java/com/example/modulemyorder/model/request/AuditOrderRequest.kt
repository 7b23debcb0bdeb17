/*
 * Audit decision request: every field is a nullable string starting at null, including the
 * approval result and the timely-back flag.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AuditOrderRequest : BaseRequset() {
    var approveResult: String? = null
    var businessId: String? = null
    var isBackTimely: String? = null
    var rejectReason: String? = null
    var statusType: String? = null
    var type: String? = null
}
