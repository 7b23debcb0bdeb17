/*
 * Carries one record from a city filter response and adapts it to TagChooseInterface, showing
 * metroId as the code and metroName as the text.
 */
package com.lorlatra.commonlibrary.model.result.cityfilter

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * @Description: 地铁result
 */
data class CityMetroResult(
    var cityCode: String? = null,
    var cityId: Any? = null,
    var createTime: String? = null,
    var metroId: String? = null,
    var metroName: String? = null,
    var serialNo: String? = null,
    var status: String? = null
): TagChooseInterface,Serializable {
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(metroId)
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(metroName)
    }

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * unselected.
     */
    override var isSelect: Boolean = false
}
