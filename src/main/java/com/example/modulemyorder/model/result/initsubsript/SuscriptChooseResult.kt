/*
 * Holds a DChooseCityResult beside the inherited showStr. The display text, the filled check and
 * the request value all come from showStr, under item type 259.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DChooseCityResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface

class SuscriptChooseResult(
    var result: DChooseCityResult? = null
) : SuscriptChooseInterface() {
    var chooseNext: ((Int, Int, DEditInterface) -> Unit)? = null

    override fun getDisplayContent(): String {
        return showStr
    }

    override fun isAlreadyInput(): Boolean {
        // Empty or whitespace-only text counts as not yet filled.
        return !showStr.isNullOrBlank()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        requestkey?.let {
            map[requestkey!!] = showStr
        }
    }

    override fun getItemType(): Int {
        return 259
    }
}
