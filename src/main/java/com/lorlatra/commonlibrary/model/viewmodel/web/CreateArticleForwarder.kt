/*
 * Success callback that hands the ArticleMaterial unchanged to a callback supplied by the caller.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.result.ArticleMaterial

/** Success handler — forwards ArticleMaterial to callback. */
internal class CreateArticleForwarder(
    private val callback: (ArticleMaterial?) -> Unit,
) : (ArticleMaterial?) -> Unit {
    override fun invoke(result: ArticleMaterial?) {
        // A null result passes through as null, the same value CreateArticleFailureHandler sends
        // on failure.
        callback(result)
    }
}
