package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Error callback of articleShare; does nothing.
 */
internal object ArticleShareErrorHandler : (Throwable?) -> Unit {
    /**
     * A failed share is dropped silently, so no 203 event is posted.
     */
    override fun invoke(t: Throwable?) {
    }
}
