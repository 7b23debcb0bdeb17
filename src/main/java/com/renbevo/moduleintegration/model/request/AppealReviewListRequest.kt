/*
 * Holds optional appeal review list filters: building, office and company ids with names, a
 * division id and keywords, all null by default.
 */
package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AppealReviewListRequest : BaseRequset() {
    var buildingId: String? = null
    var buildingName: String? = null
    var orgOfficeId: String? = null
    var orgOfficeName: String? = null
    var orgCompanyId: String? = null
    var orgCompanyName: String? = null
    var orgDivisionId: String? = null
    var keywords: String? = null
}
