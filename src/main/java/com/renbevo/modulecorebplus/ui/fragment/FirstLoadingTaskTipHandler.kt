/*
 * Hands each task tip result, null included, straight to the fragment's setTipView, just as
 * OnLoadTaskTipHandler does.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.result.TaskTipResult

internal class FirstLoadingTaskTipHandler(private val fragment: TodoTaskFragment) : (TaskTipResult?) -> Unit {

    override fun invoke(result: TaskTipResult?) {
        handleTaskTip(result)
    }

    fun handleTaskTip(result: TaskTipResult?) {
        fragment.setTipView(result)
    }
}
