/*
 * Adapts a city record to the shared list-row interface: each row's title and code come from
 * cityName and cityCode, both passed through StringUtls.getFitString.
 */
package com.renbevo.modulecoreestate.model.result.manager

import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

class AreaCityResult : ListShowIconInterface {
    var cityCode: String? = null
    var cityName: String? = null

    override fun getDisplayTitle(): String {
        return StringUtls.getFitString(cityName)
    }

    /**
     * The info text repeats the title, since both read cityName.
     */
    override fun getDisplayInfo(): String {
        return StringUtls.getFitString(cityName)
    }

    override fun getItemType(): Int {
        return ListShowIconInterface.view_type_sort_icon
    }

    override fun getDisplayCode(): String {
        return StringUtls.getFitString(cityCode)
    }
}
