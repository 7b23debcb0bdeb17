/*
 * Holds one dictionary entry as a selectable tag. Its display text comes from paraValue and its
 * display code from dictionaryId, both passed through StringUtls.getFitString, and isSelect keeps
 * the selection state.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable

class UserDictAtResult : Serializable, TagChooseInterface {
    var dictionaryId: String? = null
    //客户意向——标签返回字段-标签名称
    var paraValue: String? = null
    var paraCode: String? = null
    var paraDescr: String? = null
    override var isSelect: Boolean = false
    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(paraValue)
    }

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(dictionaryId)
    }

}
