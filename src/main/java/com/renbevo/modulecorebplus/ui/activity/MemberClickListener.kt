/*
 * Opens the member mark details route for a tapped entry, passing 1 and its building, user and
 * role ids, or nulls when the entry is null.
 */
package com.renbevo.modulecorebplus.ui.activity

import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorebplus.model.result.MemberMarkResult

internal object MemberClickListener : (MemberMarkResult?) -> Unit {

    override fun invoke(it: MemberMarkResult?) {
        RoutePaths.openMemberMaskDetails(
            1,
            it?.buildingId,
            it?.userId,
            it?.roleId
        )
    }

}
