package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Completion callback of articleShare; does nothing.
 */
internal object ArticleShareDone : () -> Unit {
    /**
     * Left empty so the share request still has a completion callback.
     */
    override fun invoke() {
    }
}
