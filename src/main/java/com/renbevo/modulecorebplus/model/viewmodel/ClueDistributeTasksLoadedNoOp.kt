/*
 * Empty callback given to getClueTaskList alongside "23"; invoking it does nothing.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object ClueDistributeTasksLoadedNoOp : () -> Unit {
    override fun invoke() {}
}
