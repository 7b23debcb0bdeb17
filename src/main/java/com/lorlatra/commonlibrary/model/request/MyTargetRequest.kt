/*
 * Request naming a building, month and year, all nullable strings.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MyTargetRequest : BaseRequset() {
    var buildingId: String? = null
    var month: String? = null
    var year: String? = null
}
