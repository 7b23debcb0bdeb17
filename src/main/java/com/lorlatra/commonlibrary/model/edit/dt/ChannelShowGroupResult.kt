/*
 * Groups channel results under one channel type for a grouped list. It shows that type's code and
 * name, and exposes its children as list items.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class ChannelShowGroupResult(var name: String?, var code: String?) : ListGroupShowInterface, Serializable {
    var serialNo: Int? = null
    var channelType: String? = null
    var channelTypeName: String? = null

    var children: ArrayList<ChannelResult>? = null
    override fun getDisplayCode(): String =
        StringUtls.getFitString(channelType)!!

    override fun getDisplayInfo(): String =
        StringUtls.getFitString(channelTypeName)!!

    var isSelected: Boolean = false

    var childs: ArrayList<ListShowInterface> = ArrayList()

    /**
     * Copies children into a new list on every call, so changes to the returned list leave
     * children untouched. A null children gives an empty list rather than null.
     */
    override fun getChildList(): ArrayList<ListShowInterface>? {
        val mChildList = java.util.ArrayList<ListShowInterface>()
        mChildList.clear()
        children?.run {
            mChildList.addAll(this)
        }
        return mChildList
    }
}
