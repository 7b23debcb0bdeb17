/*
 * Completion action that does nothing, given to the building "friend" report.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal object BuildingShareMomentsReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
