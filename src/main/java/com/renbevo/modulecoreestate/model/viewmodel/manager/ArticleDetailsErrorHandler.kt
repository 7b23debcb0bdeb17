package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Error callback of getByIdArticleDetails; does nothing.
 */
internal object ArticleDetailsErrorHandler : (Throwable?) -> Unit {
    /**
     * A failed details load is ignored, so nothing downstream is invoked.
     */
    override fun invoke(t: Throwable?) {
    }
}
