/*
 * Forwards each task tip result, null included, to the fragment's setTipView, with the same body
 * as FirstLoadingTaskTipHandler.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.result.TaskTipResult

internal class OnLoadTaskTipHandler(private val fragment: TodoTaskFragment) : (TaskTipResult?) -> Unit {

    override fun invoke(result: TaskTipResult?) {
        handleTaskTip(result)
    }

    fun handleTaskTip(result: TaskTipResult?) {
        fragment.setTipView(result)
    }
}
