/*
 * Ties a user and role to a building's task, nesting the leader's contact details.
 */
package com.renbevo.modulecoreestate.model.result.manager

data class TaskLeaderResult(
    var buildingId: String? = null,
    var roleId: String? = null,
    var taskGroup: String? = null,
    var taskLeaderUserResp: TaskLeaderUserResp? = null,
    var taskType: String? = null,
    var userId: String? = null,
)
