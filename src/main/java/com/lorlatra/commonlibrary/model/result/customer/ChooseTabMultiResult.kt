/*
 * Pairs a non-null name and code, returns them directly through TagChooseInterface, and keeps a
 * mutable selection flag that starts false.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import java.io.Serializable

/**
 * @Description: 多选tablayout
 */
class ChooseTabMultiResult(var name: String, var code: String) : TagChooseInterface,
    Serializable {
    override fun getDisplayCode(): String = code
    override fun getDisplayInfo(): String = name
    override var isSelect: Boolean = false
}
