/*
 * Only buildingId starts null; taskType has a fixed default string.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class TaskLeaderRequest : BaseRequset() {
    var taskType: String =  "23"
    var buildingId: String? = null
}
