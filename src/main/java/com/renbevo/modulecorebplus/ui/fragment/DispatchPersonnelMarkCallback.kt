/*
 * Callback bound to a type code and a HomeSopExecuteResult that opens the scored member mark
 * details screen when it is invoked. The string argument is only tested for emptiness and is never
 * forwarded. Both branches pass the same type, user, role and org ids and the result itself; they
 * differ only in the building slot.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls

internal class DispatchPersonnelMarkCallback(private val type: Int, private val result: HomeSopExecuteResult) : (String?) -> Unit {
    override fun invoke(buildingId: String?) {
        dispatchPersonnelMark(buildingId)
    }

    private fun dispatchPersonnelMark(buildingId: String?) {
        // Non-empty argument: null goes in the building slot. Empty or null argument: the result's
        // own buildingId goes there.
        if (StringUtls.isNotEmpty(buildingId)) {
            RoutePaths.openMemberMaskDetailsWithScore(
                type,
                null,
                (result as HomeSopPersonnelMarkResult).userId,
                result.roleId,
                result.orgId,
                result
            )
        } else {
            RoutePaths.openMemberMaskDetailsWithScore(
                type,
                (result as HomeSopPersonnelMarkResult).buildingId,
                result.userId,
                result.roleId,
                result.orgId,
                result
            )
        }
    }
}
