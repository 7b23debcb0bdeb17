/*
 * Paged query filter over one or many building ids, company, area and store ids and names, a time
 * window and a task id; every field starts null.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class SopListRequest : BaseRequset() {
    var buildingId: String? = null
    var buildingIds: ArrayList<String>? = null
    var buildingName: String? = null
    var endTime: String? = null
    /**
     * Kept as a String, not a Boolean.
     */
    var isLookAttention: String? = null
    var orgCompanyId: String? = null
    var orgCompanyName: String? = null
    var orgDivisionId: String? = null
    var orgOfficeId: String? = null
    var orgOfficeName: String? = null
    var page: Int? = null
    var rows: Int? = null
    var startTime: String? = null
    var taskId: String? = null
}
