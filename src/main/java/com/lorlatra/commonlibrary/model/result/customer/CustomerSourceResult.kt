/*
 * Serializable list item for a customer source channel: channelId supplies the display code and
 * channelName the display info, each passed through StringUtls.getFitString.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class CustomerSourceResult : ListShowInterface, Serializable {
    var channelId: String? = null
        set(channelId) {
            field = channelId
        }
    var channelName: String? = null
        set(channelName) {
            field = channelName
        }
    /**
     * Neither display method reads this field.
     */
    var passagewayName: String? = null

    /**
     * The !! throws NullPointerException whenever getFitString returns null.
     */
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(channelId)!!
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(channelName)!!
    }
}
