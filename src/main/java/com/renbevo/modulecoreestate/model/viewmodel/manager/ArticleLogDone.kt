package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Completion callback of articleLog; does nothing.
 */
internal object ArticleLogDone : () -> Unit {
    /**
     * Left empty so the log request still has a completion callback.
     */
    override fun invoke() {
    }
}
