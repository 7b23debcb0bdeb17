/*
 * Paged, sortable query for promotion execution counts, filtered by building, date range, content
 * type, organisation units and user. Every field starts as null, so the caller sets only the
 * filters it needs.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PromoteExecuteLeftCountRequest : BaseRequset() {
    /**
     * beginDate and endDate are plain strings, and no date format is checked here.
     */
    var beginDate: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var contentType: Int? = null
    var endDate: String? = null
    var orgCompanyId: String? = null
    var orgCompanyName: String? = null
    var orgDivisionId: Int? = null
    var orgOfficeId: Int? = null
    var orgOfficeName: String? = null
    var page: Int? = null
    var promoteFlag: Int? = null
    var roleIds: List<Any>? = null
    var rows: Int? = null
    var sidx: String? = null
    var sord: String? = null
    var userId: Int? = null
}
