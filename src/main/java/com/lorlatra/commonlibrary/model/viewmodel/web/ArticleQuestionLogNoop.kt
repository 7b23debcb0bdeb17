package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for articleQuestionLog. */
internal class ArticleQuestionLogNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows articleQuestionLog completion.
     */
    override fun invoke() = Unit
}
