/*
 * One selectable option whose display code is optionId and whose display text is optionValue, both
 * passed through StringUtls.getFitString.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class DSelShowList(
    var optionValue: String? = null
) : ListShowInterface {

    var optionId: String? = null
    var optionKey: String? = null
    var versionNo: String? = null

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(optionId)!!
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(optionValue)!!
    }

    /**
     * Returns false for the keys FIRST_VISIT, APPOINTMENT and STEAM_AGAIN; any other key, null
     * included, counts as enabled.
     */
    fun isEnable(): Boolean {
        return when (optionKey) {
            "FIRST_VISIT", "APPOINTMENT", "STEAM_AGAIN" -> {
                false
            }
            else -> true
        }
    }
}
