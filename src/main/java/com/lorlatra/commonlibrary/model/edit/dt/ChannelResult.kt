/*
 * Describes one channel as nullable text fields and adapts it for a selectable list, tracking
 * selection and showing the channel's name and id.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.SelectListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

data class ChannelResult(
        var appId: String? = null,
        var planId: String? = null,
        var baseChannelId: Any? = null,
        var buildingId: String? = null,
        var channelId: String? = null,
        var channelName: String? = null,
        var channelType: String? = null,
        var dataSource: String? = null,
        var validate: String? = null,
        var annexFlag: String? = null,
        var isTakeLook: String? = null,
        var isNetAcquire: String? = null,
        var cooperationType: String? = null

): SelectListShowInterface, Serializable {
        override var isSelected = false
        /**
         * Every channel is always offered as selectable.
         */
        override fun isEnable(): Boolean {
                return true
        }
        /**
         * The non-null assertion throws NullPointerException whenever getFitString returns null
         * for the channel name.
         */
        override fun getDisplayInfo(): String = StringUtls.getFitString(channelName)!!
        /**
         * The same assertion applies to the channel id shown as the code.
         */
        override fun getDisplayCode(): String = StringUtls.getFitString(channelId)!!
}
