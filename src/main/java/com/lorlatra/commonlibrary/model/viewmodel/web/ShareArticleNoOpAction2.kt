package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Completion action for the "friend" promote report; it does nothing.
 */
internal object ShareArticleNoOpAction2 : Function0<Unit> {
    override fun invoke() {}
}
