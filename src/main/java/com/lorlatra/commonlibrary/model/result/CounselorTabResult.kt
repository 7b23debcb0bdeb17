package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Tab label is counselorId, as in CounselorResult, so both tab types key the same way. orderCount
 * supplies the tab count.
 */
class CounselorTabResult(
    var counselorId: String? = null,
    var counselorName: String? = null,
    var orderCount: Int = 0
) : TabLeftInterface {
    override val label: String
        get() = StringUtls.getFitString(counselorId)
    override val tabCount: Int
        get() = orderCount
    override val titleName: String
        get() = StringUtls.getFitString(counselorName)
}
