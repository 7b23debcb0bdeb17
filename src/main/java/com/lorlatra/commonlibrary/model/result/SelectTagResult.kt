/*
 * Wraps a name and optional code as a serializable tag whose selection starts off.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import java.io.Serializable

class SelectTagResult(var name: String, var code: String? = "") : TagChooseInterface, Serializable {
    /**
     * A null code is displayed as an empty string rather than null.
     */
    override fun getDisplayCode(): String = code ?: ""

    override fun getDisplayInfo(): String = name

    override var isSelect: Boolean = false

}
