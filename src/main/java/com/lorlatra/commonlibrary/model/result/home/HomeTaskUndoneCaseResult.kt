/*
 * Describes one building's undone-task entry and adapts it to the HomeSopExecuteResult item
 * interface, so a list can show it with a fixed item type and titles built from its fields.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.renbevo.module_base_component.utils.StringUtls

data class HomeTaskUndoneCaseResult(
    var buildingId: String? = null,
    var buildingName: String? = null,
    var companyName: String? = null,
    var dedExplain: String? = null,
    var dedExplainLabel: String? = null,
    var officeName: String? = null,
    var roleId: String? = null,
    var roleName: String? = null,
    var undonePeopleNum: String? = null,
    var undoneTaskNum: String? = null,
    var userId: Int? = null,
    var userName: String? = null,
    var labels: List<String> = ArrayList(),
) : HomeSopExecuteResult {
    /**
     * Fixed type code 2 gives every instance of this class the same item type.
     */
    override fun getItemType(): Int {
        return 2
    }

    override fun getItemBuildingId(): String {
        return StringUtls.getFitString(buildingId)
    }

    override fun getLeftTitle(): String {
        return StringUtls.getFitString(buildingName)
    }

    /**
     * Passes undonePeopleNum through StringUtls.getFitString, then appends a fixed Chinese suffix.
     */
    override fun getRightTitle(): String {
        return StringUtls.getFitString(undonePeopleNum) + "人未完成任务"
    }

    override fun getBottomRemind(): String {
        return StringUtls.getFitString(dedExplain)
    }

}
