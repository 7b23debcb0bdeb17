/*
 * Task tab label with a count and a tag, adapted to TagInterface; its name passes through
 * getFitString, and both resource getters return 0.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.StringUtls

class HomeTaskTabResult(var name: String?) : TagInterface {
    var num = 0//数量
    var tag: String? = null

    override fun getTagName(): String {
        return StringUtls.getFitString(name).toString()
    }

    override fun getTagColorRes(): Int {
        return 0
    }

    override fun getTagBgRes(): Int {
        return 0
    }
}
