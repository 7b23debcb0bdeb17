/*
 * Groups channel entries under a coded, named header for grouped list display: code and name
 * supply the display code and text, and childs is handed out as the child list.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * 情况描述：客户频道
 *
 *
 */
class ChannelShowGroupResult(var name: String?, var code: String?) : ListGroupShowInterface,
    Serializable {
    open var isSelected = false
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(code)!!
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(name)!!
    }

    override fun getChildList(): ArrayList<ListShowInterface>? {
        return childs
    }

    /**
     * Starts empty, so getChildList returns an empty list rather than null until entries are
     * added.
     */
    var childs: ArrayList<ListShowInterface> = ArrayList()

}
