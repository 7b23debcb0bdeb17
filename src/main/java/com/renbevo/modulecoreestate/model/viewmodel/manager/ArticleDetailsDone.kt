package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Completion callback of getByIdArticleDetails; does nothing.
 */
internal object ArticleDetailsDone : () -> Unit {
    /**
     * Left empty so the details request still has a completion callback.
     */
    override fun invoke() {
    }
}
