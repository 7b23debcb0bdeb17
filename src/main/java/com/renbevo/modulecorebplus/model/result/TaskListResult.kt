/*
 * Holds one task-list payload as groups that pair a count with a list, and every property is
 * nullable and defaults to null.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * Each count is a string kept apart from its list, so nothing here keeps it equal to the list's
 * size; both agent lists are mutable.
 */
data class TaskListResult(


    var overdueTaskCount: String? = null,
    var overdueTasks: List<HomeTaskContentResult>? = null,
    var upcomingTaskCount: String? = null,
    var upcomingTasks: List<HomeTaskContentResult>? = null,
    var agentTaskCount: String? = null,
    var agentTasks: MutableList<HomeTaskFooterResult>? = null,

    var agentTaskTasks: MutableList<HomeTaskFooterResult>? = null,

    var finishTaskCount: String? = null,
    var finishTasks: List<HomeTaskContentResult>? = null,

    var overdueFinishTaskCount: String? = null,

    var overdueFinishTasks: List<HomeTaskContentResult>? = null
)
