/*
 * Tag bean that supplies its own name and background to TagInterface, falling back to the
 * interface defaults when these are unset.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface

class ChartTagBean(var name: String?, var tagBg: Int) : TagInterface {
    var type: String? = null

    // A non-zero tagBg overrides the default tag background
    override fun getTagBgRes(): Int {
        if (tagBg != 0) {
            return tagBg
        }
        return super.getTagBgRes()
    }

    override fun getTagColorRes(): Int {
        return super.getTagColorRes()
    }

    override fun getTagName(): String {
        // A null name uses the interface default, but an empty string is still returned as is.
        if (null == name) {
            return super.getTagName()
        }
        return name!!
    }
}
