/*
 * Item type 1 row holding a title and nullable content, plus an isHideLine flag that starts false.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.edit.BuildItemResult

class ContentShowText(var title:String, var content: String?): BuildItemResult(title) {
    override fun getItemType(): Int {
        return 1
    }

    var isHideLine=false
}
