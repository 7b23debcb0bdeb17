/*
 * Passes each task leader result, null included, straight to the wrapped callback without
 * filtering.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class TaskLeaderLoadedLambda(private val callback: (TaskLeaderResult?) -> Unit) : (TaskLeaderResult?) -> Unit {
    override fun invoke(result: TaskLeaderResult?) {
        callback.invoke(result)
    }
}
