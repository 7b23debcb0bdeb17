/*
 * Holds one personal tag for a selection list. It shows paraValue as display text and
 * personalityTagsId as display code, both through StringUtls.getFitString, and isSelect records
 * whether the tag is picked.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable

class UserTagResult : Serializable, TagChooseInterface {

    //客户意向——标签返回字段-标签id
    var personalityTagsId: String? = null
    //客户意向——标签返回字段-标签名称
    var paraValue: String? = null

    override var isSelect: Boolean = false

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(paraValue)
    }

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(personalityTagsId)
    }

}
