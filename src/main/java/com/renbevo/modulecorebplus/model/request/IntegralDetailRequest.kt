/*
 * Request body with nullable building, user, role and date filters, plus a page number and page
 * size that cannot be null.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class IntegralDetailRequest(
    var buildingId: String?,
    var userId: String?,
    var roleId: String?,
    var date: String?,
    var pageNum: Int,
    var pageSize: Int
) : BaseRequset()
