/*
 * Opens the case daily screen, forwarding the date type and the optional start and end dates
 * unchanged.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.constants.RoutePaths

internal object LoadRangeData : (String, String?, String?) -> Unit {

    override fun invoke(dateType: String, startDate: String?, endDate: String?) {
        RoutePaths.instance
            .openCaseDaily(dateType, startDate, endDate)
    }
}
