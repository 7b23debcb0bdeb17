/*
 * Callback bound to a HomeSopExecuteResult that opens the scored member mark details screen with
 * the fixed type 1. The string argument is only tested for emptiness and is never forwarded. Both
 * branches pass the same user, role and org ids and the result itself.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls

internal class DispatchUndoneTaskCallback(private val result: HomeSopExecuteResult) : (String?) -> Unit {
    override fun invoke(buildingId: String?) {
        dispatchUndoneTask(buildingId)
    }

    private fun dispatchUndoneTask(buildingId: String?) {
        // Non-empty argument: null goes in the building slot. Empty or null argument: the result's
        // buildingId goes there.
        if (StringUtls.isNotEmpty(buildingId)) {
            RoutePaths.openMemberMaskDetailsWithScore(
                1,
                null,
                (result as HomeTaskUndoneUserResult).userId,
                result.roleId,
                result.orgId,
                result
            )
        } else {
            RoutePaths.openMemberMaskDetailsWithScore(
                1,
                (result as HomeTaskUndoneUserResult).buildingId,
                result.userId,
                result.roleId,
                result.orgId,
                result
            )
        }
    }
}
