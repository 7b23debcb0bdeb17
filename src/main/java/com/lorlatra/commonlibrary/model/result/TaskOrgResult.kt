/*
 * Maps a building's agency count and ids onto list-row display fields, with a fixed
 * completed-building view type and an icon value of 0.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

data class TaskOrgResult(
    var agencyCount: String? = null,
    var buildingId: String? = null,
    var buildingIdName: String? = null,
) : ListShowIconInterface {
    override fun getItemType(): Int {
        return ListShowIconInterface.view_type_complete_build
    }

    override fun getDisplayIcon(): Int? {
        return 0
    }

    override fun getDisplayTitle(): String {
        // A count that parses above zero, such as "3", shows 未完成; a count of "0" shows 已完成.
        return if (StringUtls.stringToInt(agencyCount) > 0)"未完成"
        else "已完成"
    }


    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(buildingIdName)
    }

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(buildingId)
    }
}
