/*
 * Presents a sort option through the list-icon interface, passing each text through
 * StringUtls.getFitString and reporting the sort-icon view type.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

class SortResult : ListShowIconInterface {
    /** 排序code   */
    var sortCode: String? = null

    /** 排序名称   */
    var sortName: String? = null

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(sortCode)
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(sortName)
    }

    /**
     * Title and info both come from sortName; sortCode only feeds the display code.
     */
    override fun getDisplayTitle(): String {
        return StringUtls.getFitString(sortName)
    }

    override fun getItemType(): Int {
        return ListShowIconInterface.view_type_sort_icon
    }
}
