/*
 * Adapts a label entry to TagChooseInterface: labelId serves as the code and ztLabelType as the
 * display text, each passed through StringUtls.getFitString.
 */
package com.lorlatra.commonlibrary.model.result.cityfilter

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * @Description: 标签选择列表
 */
data class LabelResult(
    var ztLabelType: String? = null,
    var labelId: String? = null,
) : TagChooseInterface, Serializable {

    /**
     * Declared in the body, so it stays out of equals, hashCode and copy.
     */
    override var isSelect: Boolean = false

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(labelId)
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(ztLabelType)
    }

}
