package com.renbevo.modulecorebplus.model.viewmodel

/**
 * No-op completion for getPcTaskList; nothing runs after it finishes.
 */
internal object TodoTaskViewModelOnPageLoaderAction5 : () -> Unit {
    override fun invoke() {}
}
