/*
 * Request filled by assignment after construction; level is an Int, while orgId and both dates are
 * strings, all null until set.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ExecuteOrgListRequest : BaseRequset() {
    var level: Int? = null
    var orgId: String? = null
    var beginDate: String? = null
    var endDate: String? = null
}
