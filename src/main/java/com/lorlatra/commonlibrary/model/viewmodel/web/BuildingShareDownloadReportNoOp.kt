/*
 * Completion action that does nothing, given to the building download report.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal object BuildingShareDownloadReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
