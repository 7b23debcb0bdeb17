package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Completion action for the "wx" promote report; it does nothing.
 */
internal object ShareArticleNoOpAction1 : Function0<Unit> {
    override fun invoke() {}
}
