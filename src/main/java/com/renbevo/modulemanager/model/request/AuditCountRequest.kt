/*
 * Request body of nullable string filters, namely house id, order code, order type, status, status
 * type and type, on top of BaseRequset.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AuditCountRequest : BaseRequset() {
    var housesId: String? = null
    var orderCode: String? = null
    var orderType: String? = null
    var status: String? = null
    var statusType: String? = null
    var type: String? = null
}
