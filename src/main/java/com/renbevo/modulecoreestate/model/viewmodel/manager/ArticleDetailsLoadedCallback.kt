/*
 * Wraps a handler so that a null details result is dropped silently and only a non-null result
 * reaches onLoaded.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult

/**
 * Success callback of getByIdArticleDetails; forwards a non-null result.
 */
internal class ArticleDetailsLoadedCallback(
    private val onLoaded: (ArticleDetailsResult) -> Unit
) : (ArticleDetailsResult?) -> Unit {
    override fun invoke(result: ArticleDetailsResult?) {
        result?.let { onLoaded(it) }
    }
}
