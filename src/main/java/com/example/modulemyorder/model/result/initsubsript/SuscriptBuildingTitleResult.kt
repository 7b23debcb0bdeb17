/*
 * A DBaseResult whose only behaviour is returning item type 257.
 */
package com.example.modulemyorder.model.result.initsubsript

import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult

class SuscriptBuildingTitleResult : DBaseResult() {
    override fun getItemType(): Int {
        return 257
    }
}
