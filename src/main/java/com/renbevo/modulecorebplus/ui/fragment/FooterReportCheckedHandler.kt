/*
 * After a report check returns, opens the report-and-notes screen for a task footer. Its arguments
 * come from the footer's customer, send and building fields, the view model's current building id
 * and the checked report id.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.CheckReportResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.HomeTaskFooterResult

internal class FooterReportCheckedHandler(
    private val footer: HomeTaskFooterResult?,
    private val fragment: TodoTaskFragment
) : (CheckReportResult?) -> Unit {

    override fun invoke(checkReportResult: CheckReportResult?) {
        onReportChecked(checkReportResult)
    }

    fun onReportChecked(checkReportResult: CheckReportResult?) {
        // Every possibly-null value is passed through StringUtls.getFitString. mActivity!!
        // requires an attached fragment, and 273 is the same value TaskReportCheckedHandler
        // passes.
        RoutePaths.openEsReportAndNotesForResult(
            StringUtls.getFitString(footer?.customerId),
            StringUtls.getFitString(footer?.userCustomerId),
            StringUtls.getFitString(footer?.sendId),
            StringUtls.getFitString(footer?.buildingName),
            StringUtls.getFitString(fragment.viewModel?.currentBuildingId),
            StringUtls.getFitString(checkReportResult?.reportId),
            fragment.mActivity!!,
            273
        )
    }
}
