/*
 * Completion action that does nothing, given to the article "friend" report.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal object ShareArticleMomentsReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
