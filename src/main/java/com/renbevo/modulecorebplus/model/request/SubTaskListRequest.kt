/*
 * Request for a sub-task list query; the constructor stores the building and task ids, while the
 * two filter fields stay null until set.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class SubTaskListRequest(buildingId: String?, taskId: String?): BaseRequset(){
    /**
     * 楼盘id
     */
    var buildingId: String? = null
    /**
     * 任务id
     */
    var taskId: String? = null
    /**
     * 0 不是商家任务
     * 1 是商家任务
     */
    var belongsTask: Int? = null
    /**
     *   任务状态 0进行中 1过期
     */
    var taskStatus: String? = null

    /**
     * The constructor parameters share the property names, so `this.` is needed to write to the
     * properties.
     */
    init {
        this.buildingId = buildingId
        this.taskId = taskId
    }
}
