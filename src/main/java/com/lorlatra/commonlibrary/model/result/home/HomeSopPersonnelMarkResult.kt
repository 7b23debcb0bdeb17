/*
 * Holds a record of nullable string fields, all null by default and mutable, and presents four of
 * them through the HomeSopExecuteResult getters, each passed through StringUtls.getFitString
 * first.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.renbevo.module_base_component.utils.StringUtls

data class HomeSopPersonnelMarkResult(
    var addPoints: String? = null,
    var buildingId: String? = null,
    var orgId: String? = null,
    var buildingName: String? = null,
    var companyName: String? = null,
    var curScore: String? = null,
    var deduction: String? = null,
    var isExistBuilding: String? = null,
    var monthZeroCount: String? = null,
    var officeName: String? = null,
    var remark: String? = null,
    var roleId: String? = null,
    var roleName: String? = null,
    var taskCount: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var workNo: String? = null,
    var yearZeroCount: String? = null
) : HomeSopExecuteResult {
    /**
     * Returns the constant 3 for every instance, whatever the field values.
     */
    override fun getItemType(): Int = 3


    override fun getLeftTitle(): String =
        StringUtls.getFitString(userName)
    override fun getBottomRemind(): String =
        StringUtls.getFitString(remark)
    override fun getItemBuildingId(): String =
        StringUtls.getFitString(buildingId)
    /**
     * Appends the unit 分 after the text getFitString returns for curScore, so the suffix appears
     * even when curScore is null.
     */
    override fun getRightTitle(): String =
        "${StringUtls.getFitString(curScore)}分"
}
