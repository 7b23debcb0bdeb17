/*
 * Wraps one optional TaskListResult in taskAllResp, which is null by default.
 */
package com.renbevo.modulecorebplus.model.result

data class ManagerTaskListResult(
    var taskAllResp: TaskListResult? = null
)
