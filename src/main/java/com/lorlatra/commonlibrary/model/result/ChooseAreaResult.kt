/*
 * Area entry that exposes cityCode as its display code and cityName as its display text through
 * TagChooseInterface, with a mutable isSelect flag holding its choice state.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class ChooseAreaResult : TagChooseInterface , Serializable {
    var pinyinInitial: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    
    /**
     * The !! throws if getFitString returns null.
     */
    override fun getDisplayCode(): String {
            return StringUtls.getFitString(cityCode)!!
        }
    override fun getDisplayInfo(): String {
            return StringUtls.getFitString(cityName)!!
        }

    override var isSelect: Boolean = false
}
