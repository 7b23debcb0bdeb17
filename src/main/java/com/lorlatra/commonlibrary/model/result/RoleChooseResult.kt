/*
 * Wraps a name and code for ListShowInterface: getDisplayInfo returns name, getDisplayCode returns
 * code.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface

class RoleChooseResult(var name: String, var code: String) : ListShowInterface {

    override fun getDisplayInfo(): String =
        name

    override fun getDisplayCode(): String =
        code
}
