/*
 * Schedule entry for list display that shows scheduleCode as its display code and scheduleValue as
 * its display info, each passed through StringUtls.getFitString.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

data class CustomerSchedule(

    var number: String? = null,
    var scheduleCode: String? = null,
    var scheduleValue: String? = null
) : ListShowInterface {
    /**
     * Declared outside the constructor, so the generated equals, hashCode, toString and copy all
     * ignore this selection flag.
     */
    var isSelected = false
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(scheduleCode)
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(scheduleValue)
    }
}
