/*
 * Holds one clue channel record for a selectable list. The channel id is shown as the code, the
 * channel name as the info and type as the status. Every option is enabled and starts unselected.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ClueSelectListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * Equality, hashCode and copy use only the constructor properties. Two records that differ only in
 * isSelected compare equal, and copy resets isSelected to false.
 */
data class ClueChannelResult(
    var appId: String? = null,
    var planId: String? = null,
    var customerSource: String? = null,
    var baseChannelId: Any? = null,
    var buildingId: String? = null,
    var channelId: String? = null,
    var channelName: String? = null,
    var channelType: String? = null,
    var dataSource: String? = null,
    var validate: String? = null,
    var annexFlag: String? = null,
    var type: String? = null,
    var isTakeLook: String? = null,
    var isNetAcquire: String? = null
) : ClueSelectListShowInterface, Serializable {

    override fun getDisplayCode(): String =
        StringUtls.getFitString(channelId)!!

    override fun getDisplayInfo(): String =
        StringUtls.getFitString(channelName)!!

    override fun getDisplayStatus(): String =
        StringUtls.getFitString(type)!!

    override fun isEnable(): Boolean = true  //选项都可用
    override var isSelected: Boolean = false

}
