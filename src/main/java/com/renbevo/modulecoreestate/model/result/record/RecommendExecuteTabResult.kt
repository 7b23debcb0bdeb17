/*
 * Holds one tab's type code, type name and recommendation count, and hands them to
 * TabLeftInterface callers through its three getters.
 */
package com.renbevo.modulecoreestate.model.result.record

import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * function:租售Tab-返回
 */
class RecommendExecuteTabResult : TabLeftInterface {
    // 楼盘类型
    var contentType: String? = null

    // 楼盘类型名称
    var contentTypeName: String? = null

    // Tab推荐数
    var promoteCount = 0

    /**
     * The label is built from the type code, not the type name; each nullable field goes through
     * StringUtls.getFitString before being returned as a non-null String.
     */
    override fun getLabel(): String = StringUtls.getFitString(contentType)

    override fun getTabCount(): Int = promoteCount

    override fun getTitleName(): String = StringUtls.getFitString(contentTypeName)
}
