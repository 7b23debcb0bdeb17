/*
 * Request naming a building, a year and a month, plus a numeric type; all default to null.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MarkBuildingStatisticsRequest : BaseRequset() {
    var buildingId: String? = null
    var month: String? = null
    var type: Int? = null
    var year: String? = null
}
