/*
 * Data class for one loop line of a city that can be shown and selected as a tag through
 * TagChooseInterface.
 */
package com.lorlatra.commonlibrary.model.result.cityfilter

import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

data class CityLoopLineResult(

    var cityCode: String? = null,
    var cityId: String? = null, //城市编号
    var cityName: String? = null, //city:城市
    var createTime: String? = null, //创建时间
    var loopLineId: String? = null,
    var loopLineName: String? = null,
    var serialNo: String? = null,
    var status: String? = null //状态
) : TagChooseInterface, Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
     * again at false.
     */
    override var isSelect: Boolean = false
    /**
     * Both display getters return non-null strings built from nullable fields through
     * StringUtls.getFitString.
     */
    override fun getDisplayCode(): String {
        return StringUtls.getFitString(loopLineId)
    }

    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(loopLineName)
    }

}
