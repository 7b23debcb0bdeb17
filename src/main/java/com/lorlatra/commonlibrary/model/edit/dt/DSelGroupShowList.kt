/*
 * Named group of selectable options that exposes its option list as children for
 * ListGroupShowInterface consumers.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class DSelGroupShowList(
    var name: String? = null,
    var selList: ArrayList<ListShowInterface>?
) : ListGroupShowInterface {

    var code: String? = null

    override fun getChildList(): ArrayList<ListShowInterface>? {
        return selList
    }

    /**
     * Code and info both come from name, so the code field plays no part in either.
     */
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(name)!!
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(name)!!
    }
}
