/*
 * Generic filter option for the area, loop-line, price and total lists. searchParamId is the
 * display code, paramValues is the display text (empty when blank), and isEnable always reports
 * true.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.StatusListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class CriteriaResult : StatusListShowInterface {

    var paramValues: String? = null
    var searchParamId: String? = null
    var searchType: String? = null
    /**
     * Defaults to "1", the one value the isLimit filter in CriteriaGroupResult keeps.
     */
    var status: String = "1"

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(searchParamId)!!
    }

    override fun getDisplayInfo(): String {
        if (StringUtls.isEmpty(paramValues))
            return ""
        return StringUtls.getFitString(paramValues)!!
    }

    override fun isEnable(): Boolean {
        return true
    }

    fun getNumWithSize(number: Double): String {
        return StringUtls.getNumWithSize(number, 2)
    }
}
