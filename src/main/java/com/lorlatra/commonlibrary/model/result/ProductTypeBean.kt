/*
 * Pairs a name and a code as one selectable list option, and passes each one through
 * StringUtls.getFitString before returning it.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

class ProductTypeBean(var name: String?, var code: String?) : ListShowInterface {
    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(name)
    }


    override fun getDisplayCode(): String {
        return StringUtls.getFitString(code)
    }
}
