/*
 * List row of item type 8 that holds only a height, lineH.
 */
package com.lorlatra.commonlibrary.model.edit

class LineResult : BaseResult("") {
    var lineH: Int = 0
    override fun getItemType(): Int = 8
}
