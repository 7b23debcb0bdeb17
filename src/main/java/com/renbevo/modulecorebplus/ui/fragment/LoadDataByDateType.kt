/*
 * Opens a daily report screen chosen by the user's organization level, passing the shared
 * profile's organization id and level with the date arguments unchanged.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.renbevo.module_base_component.constants.RoutePaths

internal object LoadDataByDateType : (String, String?, String?) -> Unit {

    override fun invoke(dateType: String, startDate: String?, endDate: String?) {
        // Only level "1" opens the company daily; any other level, or a null profile, opens the
        // case daily.
        if (personalInfoResult?.organizationLevel == "1") {
            RoutePaths.instance.openManagerCompanyDaily(
                personalInfoResult?.organizationId,
                personalInfoResult?.organizationLevel,
                dateType, startDate, endDate
            )
        } else {
            RoutePaths.instance.openManagerCaseDaily(
                personalInfoResult?.organizationId,
                personalInfoResult?.organizationLevel,
                dateType, startDate, endDate
            )
        }
    }
}
