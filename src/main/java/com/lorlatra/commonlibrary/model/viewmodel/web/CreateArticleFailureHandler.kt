/*
 * Turns a failure into a null ArticleMaterial, so the caller handles only one callback type.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.result.ArticleMaterial

/** Failure handler — pass null to caller. */
internal class CreateArticleFailureHandler(
    private val callback: (ArticleMaterial?) -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // The throwable is dropped, so a caller cannot tell a failure from a null success result.
        callback(null)
    }
}
