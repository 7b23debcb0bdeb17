/*
 * Request with six nullable string filters, each staying null until the caller sets it.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AuditCountRequest : BaseRequset() {
    var orderCode: String? = null
    var type: String? = null
    var status: String? = null
    var statusType: String? = null
    var orderType: String? = null
    var housesId: String? = null
}
