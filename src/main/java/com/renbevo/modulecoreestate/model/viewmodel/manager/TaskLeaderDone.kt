package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Completion callback of getTaskLeader; does nothing.
 */
internal object TaskLeaderDone : () -> Unit {
    /**
     * Left empty so the leader request still has a completion callback.
     */
    override fun invoke() {
    }
}
