/*
 * Request body with optional belongsTask, buildingId and taskType array, all defaulting to null.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PcTaskRequest(
    var belongsTask: Int? = null,
    var buildingId: String? = null,
    var taskType: Array<Int>? = null
) : BaseRequset()
