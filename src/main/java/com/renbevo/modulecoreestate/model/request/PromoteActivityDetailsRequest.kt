/*
 * Detail request for a promotion by id, with an optional point position and list of ids.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PromoteActivityDetailsRequest : BaseRequset() {
    var id: String? = null
    var pointPositionId: String? = null
    var urIds: MutableList<String>? = null
}
