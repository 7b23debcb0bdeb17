/*
 * Sends a list of FindDailySalesResult entries, reusing the result type as the request payload.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.modulecoredaily.model.result.FindDailySalesResult

class SortDailySalesRequest: BaseRequset() {
    var dailySalesReqList: ArrayList<FindDailySalesResult>? = null
}
