/*
 * Exposes one recommendation type and its record count through TabLeftInterface as a label, a
 * count and a title.
 */
package com.renbevo.modulecoreestate.model.result.record

import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.StringUtls

class RecommendRecordTabResult : TabLeftInterface {
    /**
     * 推荐类型
     */
    var contentType: String? = null

    /**
     * 推荐类型名字
     */
    var contentTypeName: String? = null

    /**
     * 每个类型的数量
     */
    var count: Int = 0

    /**
     * The label comes from contentType, not the type name, and the nullable value goes through
     * StringUtls.getFitString.
     */
    override fun getLabel(): String = StringUtls.getFitString(contentType)
    /**
     * count starts at 0 until set.
     */
    override fun getTabCount(): Int = count
    /**
     * The title uses contentTypeName and the same helper as the label.
     */
    override fun getTitleName(): String = StringUtls.getFitString(contentTypeName)
}
