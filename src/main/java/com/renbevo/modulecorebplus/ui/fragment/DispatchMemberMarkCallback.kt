/*
 * Object callback that opens the member mark details screen from a MemberMarkResult, always
 * passing the fixed value 1 first.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorebplus.model.result.MemberMarkResult

internal object DispatchMemberMarkCallback : (MemberMarkResult?) -> Unit {
    override fun invoke(buildingId: MemberMarkResult?) {
        dispatchMemberMark(buildingId)
    }

    private fun dispatchMemberMark(buildingId: MemberMarkResult?) {
        // A null result still opens the screen, with the building, user and role ids all null.
        RoutePaths.openMemberMaskDetails(1, buildingId?.buildingId, buildingId?.userId, buildingId?.roleId)
    }
}
