package com.renbevo.modulecoreestate.model.viewmodel.manager

/**
 * Error callback of articleLog; forwards to the given callback.
 */
internal class ArticleLogErrorHandler(
    private val onError: () -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        // Any failure reaches onError, but its throwable is dropped.
        onError()
    }
}
