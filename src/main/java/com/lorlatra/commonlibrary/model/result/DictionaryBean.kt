/*
 * Models one dictionary entry and shows it in lists through ListShowInterface, passing id and
 * dictLabelCn through StringUtls.getFitString to produce the String results.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Not a data class, so equality is by reference; every property has a default, so a no-argument
 * construction works.
 */
class DictionaryBean(
    var children: List<Any>? = null,

    var createId: String? = null,

    var createTime: String? = null,

    var delFlag: String? = null,

    var dictLabelCn: String? = null,

    var dictLabelEn: String? = null,

    var dictLevel: String? = null,
    var dictType: String? = null,
    var dictValue: String? = null,

    var extend: String? = null,

    var id: String? = null,

    var isSys: String? = null,

    var parentId: String? = null,

    var picture: String? = null,

    var remarks: String? = null,

    var status: String? = null,

    var treeSort: String? = null,

    var updateId: String? = null,

    var updateTime: String? = null,
    ) : ListShowInterface {

    /**
     * Uses id, not dictValue, as the display code.
     */
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(id)
    }

    /**
     * Only dictLabelCn is shown; dictLabelEn is never read.
     */
    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(dictLabelCn)
    }
}
