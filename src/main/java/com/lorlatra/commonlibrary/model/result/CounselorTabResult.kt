/*
 * Smaller tab entry for a counselor. Its label is counselorId, its title is counselorName, and its
 * tab count is orderCount, which defaults to 0.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.StringUtls

class CounselorTabResult(
    var counselorId: String? = null,
    var counselorName: String? = null,
    var orderCount: Int = 0
) : TabLeftInterface {
    override fun getLabel(): String =
        StringUtls.getFitString(counselorId)
    override fun getTabCount(): Int =
        orderCount
    override fun getTitleName(): String =
        StringUtls.getFitString(counselorName)
}
