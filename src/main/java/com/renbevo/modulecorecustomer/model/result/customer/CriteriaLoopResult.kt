/*
 * Loop-line filter option shown through ListShowInterface. loopLineId is the display code and
 * loopLineName the display text, each passed through StringUtls.getFitString.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class CriteriaLoopResult : ListShowInterface {

    var loopLineId: String? = null
    var loopLineName: String? = null
    var status: String? = null

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(loopLineId)!!
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(loopLineName)!!
    }
}
