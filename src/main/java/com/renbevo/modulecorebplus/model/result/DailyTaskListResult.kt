/*
 * Data class grouping clue task lists by category, each next to a string count; counts are not
 * taken from list sizes, so both must be set.
 */
package com.renbevo.modulecorebplus.model.result

data class DailyTaskListResult(
    var overdueTaskCount: String? = null,//逾期未完成
    var overdueTasks: MutableList<ClueTaskListResult>? = null,
    var upcomingTaskCount: String? = null,//即将到期
    var upcomingTasks: MutableList<ClueTaskListResult>? = null,
    var agentTaskCount: String? = null,
    var agentTasks: MutableList<ClueTaskListResult>? = null,

    var agentTaskTasks: MutableList<ClueTaskListResult>? = null,
    var finishTaskCount: String? = null,
    var finishTasks: MutableList<ClueTaskListResult>? = null,

    var overdueFinishTaskCount: String? = null,
    var overdueFinishTasks: MutableList<ClueTaskListResult>? = null

)
