/*
 * Request body for a time range from startTime to endTime, a list of building ids, and company,
 * division and office org ids, each optional and null by default.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class HomeSopRequest : BaseRequset() {
    var startTime: String? = null
    var buildingIds: ArrayList<String>? = null
    var endTime: String? = null
    var orgCompanyId: String? = null
    var orgDivisionId: String? = null
    var orgOfficeId: String? = null
}
