/*
 * Completion action that does nothing, given to the building "wx" report.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal object BuildingShareWeChatReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
