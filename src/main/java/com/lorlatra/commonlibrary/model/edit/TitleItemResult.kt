/*
 * Title row of item type 2 with selection and click flags and an optional click callback.
 */
package com.lorlatra.commonlibrary.model.edit

import java.util.HashMap

class TitleItemResult(title: String) : BaseResult(title) {
    var clickNext: ((TitleItemResult) -> Unit)? = null
    var isSelect = true
    var isCanClick = false
    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        // Writes an empty string under any non-null key.
        if (requestKey != null) {
            map[requestKey!!] = ""
        }
    }

    override fun getItemType(): Int = 2
}
