/*
 * Carries a task update for a building and date.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateTaskRequest: BaseRequset(){
    var buildingId: String? = null //楼栋id
    var date: String? = null//时间
    var taskId: Int? = null
    /**
     * Non-null, so it defaults to 2 unless set.
     */
    var taskStatus: Int = 2 //任务状态
}
