/*
 * Adapts one tag name to TagInterface and picks the background drawable and text color from that
 * name. Two specific names get their own styles, and any other name, including null, falls back to
 * the normal style.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class CustomerTagResult(var name: String?) : TagInterface, Serializable {

    /**
     * The !! throws a NullPointerException whenever getFitString returns null.
     */
    override fun getTagName(): String = StringUtls.getFitString(name)!!

    override fun getTagBgRes(): Int {
        when (name) {
            "自拓" -> return R.drawable.clib_shape_tag_source_bg
            "首访" -> return R.drawable.clib_shape_tag_frist_visit_bg
            else -> return R.drawable.clib_shape_tag_normal_bg
        }
    }

    override fun getTagColorRes(): Int {
        when (name) {
            "自拓" -> return R.color.clib_tag_source
            "首访" -> return R.color.clib_tag_frist_visit
            else -> return R.color.color_text_important
        }
    }

}
