package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BreakProcessListRequest:BaseRequset() {
    var data: com.renbevo.modulemanager.model.request.Data? = null // the audit filter (housesId or orgId, auditType) the list is asked for
    var page: Int? = null
    var rows: Int? = null

    /**
     * Both ids are required at construction, unlike the nullable paging fields.
     */
    class Data(appMenuId: String, customerCode: String) {
        var appMenuId = appMenuId
        var customerCode = customerCode
    }
}
