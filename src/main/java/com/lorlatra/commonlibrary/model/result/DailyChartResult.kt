/*
 * Presents a daily chart entry as a list item with a sort-icon view type. The title and info both
 * come from the name, and the code is reported separately.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

class DailyChartResult : ListShowIconInterface {

    var dailyChartName: String? = null
    var dailyChartCode: String? = null

    /**
     * 是否可选
     */
    var isCanSelect: Boolean = true

    override fun getDisplayTitle(): String = StringUtls.getFitString(dailyChartName)

    override fun getDisplayCode(): String = StringUtls.getFitString(dailyChartCode)

    override fun getDisplayInfo(): String = StringUtls.getFitString(dailyChartName)

    override fun getItemType(): Int = ListShowIconInterface.view_type_sort_icon

}
