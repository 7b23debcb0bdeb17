/*
 * Wraps a nullable name as a TagInterface tag that always uses the normal tag background and the
 * important-text color.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

class UserInfoTagResult: TagInterface {
    override fun getTagBgRes(): Int =
        R.drawable.clib_shape_tag_normal_bg
    override fun getTagColorRes(): Int =
        R.color.color_text_important
    /**
     * The !! throws if getFitString returns null for this name.
     */
    override fun getTagName(): String =
        StringUtls.getFitString(name)!!

    var name: String? = null
    constructor(name: String?) {
        this.name = name
    }

}
