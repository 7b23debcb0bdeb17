package com.lorlatra.commonlibrary.model.edit

import com.renbevo.module_base_component.utils.StringUtls
import java.util.HashMap

open class NormalYuanResult(title: String, hint: String?, key: String) : NormalResult(title, hint, key) {

    // The input is multiplied by 10000 and sent as a whole number
    @Suppress("UNCHECKED_CAST")
    override fun setRequest(map: HashMap<String, Any>) {
        if (!requestKey.isNullOrEmpty() && !inputData.textValue.isNullOrEmpty()) {
            // E.g. "1.5" becomes "15000"; the scaled value is rounded to the nearest whole number.
            map[requestKey!!] = Math.rint(StringUtls.stringToDouble(inputData.textValue!!) * 10000).toInt().toString()
        }
    }

}
