/*
 * Mutable record of one score entry; every field is nullable and starts null, so readers must
 * handle absent values.
 */
package com.lorlatra.commonlibrary.model.result

class IntegrationDetailsChildResult {
    var dedDetail: String? = null
    var detail: Detail? = null
    var id: String? = null

    var isAllowRemoveScore: Boolean? = null
    var score: String? = null
    var scoreStatus: String? = null
    var scoreType: Int? = null
    var userId: String? = null
    var buildingId: String? = null
    var actionDate: String? = null
    var actionTime: String? = null

}
