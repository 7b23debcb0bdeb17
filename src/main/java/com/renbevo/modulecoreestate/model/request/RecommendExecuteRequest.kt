/*
 * Carries the filter and paging fields for one request, extending BaseRequset and implementing
 * Serializable so an instance can be passed whole wherever Java serialization is used.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import java.io.Serializable

class RecommendExecuteRequest : BaseRequset(), Serializable {
    var beginDate: String? = null
    var endDate: String? = null
    var dateType: Int? = null
    var promoteFlag: Int? = null
    var orgCompanyId: String? = null
    var orgName: String? = null
    var orgDivisionId: String? = null
    var orgOfficeId: String? = null
    var buildingId: String? = null
    var notPromoteUserCount: String? = null
    var promoteUserCount: String? = null
    var commpanyName: String? = null
    var orgId: String? = null
    var level: Int? = null
    var roleIds: ArrayList<Int> = ArrayList()
    var contentType: String? = null
    var userId: String? = null
    /**
     * Paging starts at page 1 with 20 rows unless a caller overwrites these values.
     */
    var page: Int? = 1
    var row: Int? = 20
}
