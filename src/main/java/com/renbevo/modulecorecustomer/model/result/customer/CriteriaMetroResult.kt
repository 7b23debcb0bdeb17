/*
 * Metro filter option shown through ListShowInterface. metroId is the display code and metroName
 * the display text, each passed through StringUtls.getFitString. Only status "1" survives a
 * limited metro list.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class CriteriaMetroResult : ListShowInterface {

    var metroId: String? = null
    var metroName: String? = null
    var status: String? = null

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(metroId)!!
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(metroName)!!
    }
}
