/*
 * Completion action that does nothing, given to a share image "friend" report.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal object ShareImageMomentsReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
