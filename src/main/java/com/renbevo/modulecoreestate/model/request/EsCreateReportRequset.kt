/*
 * Report-creation request whose six fields all default to null, so callers name only those they
 * set.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsCreateReportRequset(
        var buildingId: String? = null,
        var customerId: String? = null,
        var userCustomerId: String? = null,
        var reportName: String? = null,
        var status: String? = null,
        var userId: String? = null
) : BaseRequset()
