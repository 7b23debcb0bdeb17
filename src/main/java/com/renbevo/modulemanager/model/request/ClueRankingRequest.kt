/*
 * Request parameters for a clue ranking query. Every filter starts as null until the caller
 * assigns it.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ClueRankingRequest : BaseRequset() {
    var type: Int? = null
    var companyId: String? = null
    var divisionId: String? = null
    var userId: String? = null
    var buildingId: String? = null
    var year: String? = null
    var month: String? = null
}
