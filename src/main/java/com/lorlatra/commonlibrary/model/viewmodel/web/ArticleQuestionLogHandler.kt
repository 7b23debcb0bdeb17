package com.lorlatra.commonlibrary.model.viewmodel.web

/** Empty success handler for articleQuestionLog. */
internal object ArticleQuestionLogHandler : (String?) -> Unit {
    /**
     * The response body is ignored; success needs no follow-up.
     */
    override fun invoke(result: String?) {
    }
}
