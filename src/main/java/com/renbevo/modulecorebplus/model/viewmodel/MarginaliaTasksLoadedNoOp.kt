/*
 * Empty callback given to getClueTaskList alongside "12"; invoking it does nothing.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object MarginaliaTasksLoadedNoOp : () -> Unit {
    override fun invoke() {}
}
