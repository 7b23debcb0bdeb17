/*
 * Forwards a loaded article details result to the wrapped callback, dropping null results so the
 * callback only ever receives non-null values.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult

internal class ArticleDetailsLoadedLambda(private val callback: (ArticleDetailsResult) -> Unit) : (ArticleDetailsResult?) -> Unit {
    override fun invoke(result: ArticleDetailsResult?) {
        if (result != null) {
            callback.invoke(result)
        }
    }
}
