/*
 * Multi-line read-only text row, item type 272. It carries the same fields and request logic as
 * the single-line detail result.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.renbevo.module_base_component.utils.StringUtls

class SuscriptShowTextMultiDetailResult(
    var showStr: String = "",//展示内容
    var unit: String = "",//单位
    var isThousands: Boolean = false,
    var maxValue: String? = null,
) : DBaseResult() {
    override fun getDisplayContent(): String {
        return showStr
    }

    override fun setRequest(map: HashMap<String, Any>) {
        requestkey?.let {
            // With isThousands set, the text goes through deleteThousandsMoney before it is
            // stored. Otherwise it is sent exactly as shown.
            if (isThousands){
                map[requestkey!!] = StringUtls.deleteThousandsMoney(showStr)
            }else {
                map[requestkey!!] = showStr
            }
        }
    }

    override fun getItemType(): Int {
        return 272
    }
}
