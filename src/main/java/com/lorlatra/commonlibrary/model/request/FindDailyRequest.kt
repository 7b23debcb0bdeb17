/*
 * Holds daily lookup filters: a list of generationIds, a nullable integer projectType and nullable
 * string fields.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class FindDailyRequest : BaseRequset() {
    var buildingId: String? = null
    var date: String? = null
    var generationIds: List<String>? = null
    var generationName: String? = null
    var projectType: Int? = null
}
