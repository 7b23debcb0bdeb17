/*
 * Carries the time range, level, organisation, query type and paging for a customer list query,
 * and every field defaults to null.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class OneSelfGetCustomerListRequest: BaseRequset(){
    var endTime: String? = null
    var level: String? = null
    var orgId: String? = null
    var page: Int? = null
    var queryType: String? = null
    var rows: Int? = null
    var startTime: String? = null
}
