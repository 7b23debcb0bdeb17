/*
 * Ranking title query tied to one user and one building, with type, year and month as optional
 * integers that all start null.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CurrentRankingTitleRequest : BaseRequset() {
    var byOneUserId: String? = null
    var byOneBuildingId: String? = null
    var type: Int? = null
    var year: Int? = null
    var month: Int? = null
}
