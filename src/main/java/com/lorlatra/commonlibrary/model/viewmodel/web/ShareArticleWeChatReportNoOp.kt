/*
 * Completion action that does nothing, given to the article "wx" report.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal object ShareArticleWeChatReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
