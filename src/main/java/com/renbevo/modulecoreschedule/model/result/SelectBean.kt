/*
 * List entry whose display text is StringUtls.getFitString(name) and whose display code is always
 * empty.
 */
package com.renbevo.modulecoreschedule.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

data class SelectBean(
    var name : String?
):ListShowInterface{
    override fun getDisplayInfo(): String = StringUtls.getFitString(name)!!

    override fun getDisplayCode(): String = ""
}
