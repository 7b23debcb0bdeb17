package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Completion callback of getManagerBaPingPage; does nothing.
 */
internal object ManagerBaPingPageDone : () -> Unit {
    /**
     * Paging state is already set on success, so nothing remains here.
     */
    override fun invoke() {
    }
}
