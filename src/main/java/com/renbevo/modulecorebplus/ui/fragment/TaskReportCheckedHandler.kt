/*
 * Counterpart of FooterReportCheckedHandler for a task content item. After a report check, it
 * opens the report-and-notes screen with the content's customer, send and building fields, the
 * current building id and the report id.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.CheckReportResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult

internal class TaskReportCheckedHandler(
    private val content: HomeTaskContentResult?,
    private val fragment: TodoTaskFragment
) : (CheckReportResult?) -> Unit {

    override fun invoke(checkReportResult: CheckReportResult?) {
        onReportChecked(checkReportResult)
    }

    fun onReportChecked(checkReportResult: CheckReportResult?) {
        // Each possibly-null field goes through StringUtls.getFitString. mActivity!! requires an
        // attached fragment, and 273 is the same value the footer handler passes.
        RoutePaths.openEsReportAndNotesForResult(
            StringUtls.getFitString(content?.customerId),
            StringUtls.getFitString(content?.userCustomerId),
            StringUtls.getFitString(content?.sendId),
            StringUtls.getFitString(content?.buildingName),
            StringUtls.getFitString(fragment.viewModel?.currentBuildingId),
            StringUtls.getFitString(checkReportResult?.reportId),
            fragment.mActivity!!,
            273
        )
    }
}
