package com.lorlatra.commonlibrary.model.viewmodel.web

/** Error handler for articleQuestionLog — runs onFailure. */
internal class ArticleQuestionLogErrorHandler(
    private val onFailure: () -> Unit,
) : (Throwable?) -> Unit {
    /**
     * Every failure, whatever the throwable, runs onFailure the same way.
     */
    override fun invoke(throwable: Throwable?) {
        onFailure()
    }
}
