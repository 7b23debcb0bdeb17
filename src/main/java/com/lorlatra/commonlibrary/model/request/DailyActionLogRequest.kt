/*
 * Describes one action log entry: callers assign the nullable ids and type, while sourceType
 * defaults to "app".
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DailyActionLogRequest : BaseRequset() {
    var actionType: String? = null
    var buildingId: String? = null
    var userId: String? = null
    var sourceType: String = "app"
}
