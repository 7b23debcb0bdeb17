package com.renbevo.modulecorebplus.model.viewmodel

/**
 * Wraps a no-argument callback so each invoke of this object runs it once.
 */
internal class TodoTaskViewModelRefreshBuildingId2(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
