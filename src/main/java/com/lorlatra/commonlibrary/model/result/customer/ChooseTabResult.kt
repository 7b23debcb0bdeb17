/*
 * Like ChooseTabMultiResult, returns name and code directly, but through ListShowInterface and
 * with no selection flag.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import java.io.Serializable

/**
 * @Description: 单选tablayout
 */
class ChooseTabResult(var name: String, var code: String) : ListShowInterface,Serializable {
    override fun getDisplayCode(): String = code

    override fun getDisplayInfo(): String = name
}
