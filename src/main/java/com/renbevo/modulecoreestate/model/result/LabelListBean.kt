/*
 * Serializable label entry shown by its ztLabelType text, with no display code.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import java.io.Serializable

class LabelListBean : ListShowInterface, Serializable {
    var articleId: String? = null
    var articleIdList: MutableList<Int>? = null
    var grade: String? = null
    var labelId: String? = null
    var parentId: String? = null
    var ztLabelType: String? = null
    /**
     * Kotlin's nullable toString turns a null ztLabelType into the text "null".
     */
    override fun getDisplayInfo(): String {
        return ztLabelType.toString()
    }

    /**
     * Always empty.
     */
    override fun getDisplayCode(): String {
        return ""
    }
}
