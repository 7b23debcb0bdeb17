/*
 * Holds one channel record for status-list display: channelId becomes the display code,
 * channelName the display text, every entry reports enabled, and isSelected tracks whether the
 * user chose it.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.StatusListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

data class ChannelResult(
    open var appId: String? = null,
    open var baseChannelId: Any? = null,
    open var buildingId: String? = null,
    open var channelId: String? = null,
    open var channelName: String? = null,
    open var channelType: String? = null,
    open var dataSource: String? = null,
    open var validate: String? = null
) :
    StatusListShowInterface, Serializable {
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(channelId)!!
    }

    override fun isEnable(): Boolean {
        return true
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(channelName)!!
    }

    /**
     * Declared in the body, not the constructor, so the data class leaves it out of equals,
     * hashCode, copy and toString.
     */
    open var isSelected: Boolean = false

}
