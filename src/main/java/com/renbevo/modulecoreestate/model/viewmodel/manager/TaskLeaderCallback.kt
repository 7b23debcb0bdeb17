package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

/**
 * Success callback of getTaskLeader; forwards the result to a callback.
 */
internal class TaskLeaderCallback(
    private val onLeader: (TaskLeaderResult?) -> Unit
) : (TaskLeaderResult?) -> Unit {
    override fun invoke(taskLeader: TaskLeaderResult?) {
        // A null leader is forwarded unchanged, so onLeader must accept null.
        onLeader(taskLeader)
    }
}
