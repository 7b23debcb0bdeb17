/*
 * Holds a building id and a start and end date, all nullable.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class HomeMyReachRequest : BaseRequset() {
    var buildingId: String? = null
    var endDate: String? = null
    var startDate:String? = null
}
