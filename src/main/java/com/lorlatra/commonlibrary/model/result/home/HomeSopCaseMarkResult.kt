/*
 * Holds one case-mark record as nullable strings plus a label list, and exposes it through
 * HomeSopExecuteResult. Each getter passes one field through StringUtls.getFitString.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.renbevo.module_base_component.utils.StringUtls

/**
 * labels defaults to a fresh list per instance, so unlike the other fields it is never null.
 */
data class HomeSopCaseMarkResult(
    var addPeopleNum: String? = null, // 新增考察人数
    var buildingId: String? = null, // 楼盘id
    var buildingName: String? = null, // 楼盘名称
    var companyName: String? = null, // 公司名
    var dedExplainLabel: String? = null, // 扣分原因
    var dedPeopleNum: String? = null, // 扣分考察人数
    var examiner: String? = null, // 考察人
    var explainLabel: String? = null,
    var monthZeroCount: String? = null,
    var officeName: String? = null, // 事业部
    var projectName: String? = null, // 项目名称
    var projectWorkNo: String? = null,
    var yearZeroCount: String? = null, // 当年0分考察
    var labels: MutableList<String> = mutableListOf()
) : HomeSopExecuteResult {

    /**
     * Fixed type 4, the same for every instance.
     */
    override fun getItemType(): Int {
        return 4
    }

    override fun getLeftTitle(): String {
        return StringUtls.getFitString(buildingName)
    }

    /**
     * Shows the deducted examiner count, not addPeopleNum.
     */
    override fun getRightTitle(): String {
        return StringUtls.getFitString(dedPeopleNum)
    }

    /**
     * Uses explainLabel rather than dedExplainLabel.
     */
    override fun getBottomRemind(): String {
        return StringUtls.getFitString(explainLabel)
    }

    override fun getItemBuildingId(): String {
        return StringUtls.getFitString(buildingId)
    }
}
