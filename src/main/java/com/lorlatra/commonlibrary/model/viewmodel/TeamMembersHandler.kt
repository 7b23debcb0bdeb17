/*
 * Adds receptionist items from a result's list to the CommonViewModel's shared receptionistList.
 * It then passes that same list object to the callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.customer.VisiteBuildingListResult
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem

internal class TeamMembersHandler(
    private val callback: (list: ArrayList<ReceptionistItem>) -> Unit,
    private val model: CommonViewModel
) : (VisiteBuildingListResult?) -> Unit {
    override fun invoke(result: VisiteBuildingListResult?) {
        handleTeamMembers(result)
    }

    fun handleTeamMembers(result: VisiteBuildingListResult?) {
        result?.list?.let {
            // Items are appended without clearing first, so repeated calls accumulate items. A
            // null result or list adds nothing but still calls back with the current list.
            model.receptionistList.addAll(it)
        }
        callback(model.receptionistList)
    };
}
