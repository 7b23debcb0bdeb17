/*
 * Empty callback given to getClueTaskList alongside "24"; invoking it does nothing.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object ClueFollowTasksLoadedNoOp : () -> Unit {
    override fun invoke() {}
}
