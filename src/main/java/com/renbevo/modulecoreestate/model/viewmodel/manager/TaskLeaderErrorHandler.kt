package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Error callback of getTaskLeader; does nothing.
 */
internal object TaskLeaderErrorHandler : (Throwable?) -> Unit {
    /**
     * A failed leader lookup is dropped, and onLeader is never reached.
     */
    override fun invoke(t: Throwable?) {
    }
}
