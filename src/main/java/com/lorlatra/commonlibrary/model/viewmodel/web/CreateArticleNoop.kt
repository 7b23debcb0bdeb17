package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for createArticle. */
internal class CreateArticleNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows createArticle completion.
     */
    override fun invoke() = Unit
}
