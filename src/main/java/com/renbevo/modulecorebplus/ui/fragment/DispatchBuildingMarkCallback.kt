/*
 * Object callback that opens the personnel mark details screen for a building id given by its
 * caller.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls

internal object DispatchBuildingMarkCallback : (String?) -> Unit {
    override fun invoke(buildingId: String?) {
        dispatchBuildingMark(buildingId)
    }

    private fun dispatchBuildingMark(buildingId: String?) {
        if (StringUtls.isNotEmpty(buildingId)) {
            RoutePaths.openPersonnelMaskDetails(null, buildingId)
        } else {
            // With an empty or null id, the first argument falls back to personalInfoResult's
            // building id, which may itself be null.
            RoutePaths.openPersonnelMaskDetails(personalInfoResult?.buildingId, buildingId)
        }
    }
}
