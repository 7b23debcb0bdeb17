/*
 * Wraps a name as a serializable list entry shown through ListShowInterface.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import java.io.Serializable

class SelectListResult(var name: String): ListShowInterface, Serializable {

    override fun getDisplayCode(): String {
        // While code keeps its empty default, the name is displayed as the code.
        return if (code.isEmpty()) name else code
    }

    override fun getDisplayInfo(): String {
        return name
    }

    var id: String? = null
    var code: String = ""

}
