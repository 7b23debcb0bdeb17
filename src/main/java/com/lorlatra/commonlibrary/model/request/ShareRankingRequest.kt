/*
 * Request for share rankings, filtered by organisation ids and by year and month strings.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ShareRankingRequest : BaseRequset() {

    var divisionId: String? = null
    var companyId: String? = null
    var buildingId: String? = null
    var officeId: String? = null
    var year: String? = null
    var month: String? = null

}
