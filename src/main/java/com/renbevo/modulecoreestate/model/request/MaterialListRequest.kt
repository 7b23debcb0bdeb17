/*
 * Paged material list request for one building: the constructor sets buildingId, page and rows,
 * while activityId and deleteView start as null.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MaterialListRequest(buildingId: String?, page: String, rows: String) : BaseRequset() {
    var buildingId: String? = buildingId
    var page: String = page
    var rows: String = rows
    var activityId: String? = null
    var deleteView: Boolean? = null

}
