/*
 * Adapts a chart index entry to ChartTagChooseInterface, passing its name and type through
 * StringUtls.getFitString and holding gray and selected flags.
 */
package com.renbevo.modulecoredaily.model.result.chart

import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

class ChartIndexSelectResult: ChartTagChooseInterface {
    override var isGray: Boolean = false
    override var isSelect: Boolean = false

    /**
     * Code and info both come from name, so setting name changes both displayed values.
     */
    override fun getDisplayCode(): String =
        StringUtls.getFitString(name)

    var name: String? = null
    override fun getDisplayInfo(): String =
        StringUtls.getFitString(name)

    var type: String? = null
    override fun getDisplayType(): String =
        StringUtls.getFitString(type)

    // 自定义标识，帮助确定是哪一个数据
    var configType: String? = null

}
