/*
 * Case-target entry for a TargetInterface list, holding child details with a fixed icon and title.
 */
package com.renbevo.modulecoredaily.model.result.target

import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.TargetInterface

/**
 * 案场目标
 */
class TargetManagementCaseDetails : TargetInterface {

    var caseList = ArrayList<TargetManagementCaseChildDetails>()


    override fun getTitleImage(): Int =
        R.mipmap.daily_icon_case_target
    override fun getTitleName(): String =
        "案场目标"
    /**
     * Item type 0 sets this entry apart from the consultant-target entry, which returns 1.
     */
    override fun getItemType(): Int = 0
}
