/*
 * Ranking request by date type, desc flag and division id; only valueType is non-nullable.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class SalesRankingRequest(
    var dateType: String?,
    var desc: Boolean?,
    var valueType: Int,
    var divisionId: String?
) : BaseRequset() {
}
