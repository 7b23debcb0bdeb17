/*
 * House type option shown through TagChooseInterface, keyed by code when code is set and by name
 * otherwise.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import java.io.Serializable

class ChooseHouseType(
    var name: String
) :
    TagChooseInterface, Serializable {

    override fun getDisplayCode(): String {
            // Example: name "A" with code "" gives "A".
            return if (code.isEmpty()) name else code
        }
    override fun getDisplayInfo(): String {
            return name
        }

    override var isSelect: Boolean = false
    var code: String = ""
    var id: String? = null
}
