/*
 * Holds task list filters; every field starts null.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class TaskListRequest : BaseRequset() {
    /**
     * Both the array and its entries are nullable.
     */
    var taskType: Array<Int?>? = null
    var userId: String? = null
    var buildingId: String? = null
    var orgId: String? = null
    var belongsTask: Int? = null

}
