/*
 * Request body of optional filters: a start and end date range, a list of house ids, and org,
 * user, type and date type values, all null by default.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

/**
 * 我的客户请求入参
 */
class HomeMyCustomerRequest : BaseRequset() {
    var endDate: String? = null
    var housesIdList: ArrayList<String>? = null
    var orgId: String? = null
    var startDate: String? = null
    var type: String? = null
    var userId: String? = null
    var dateType: String? = null
}
