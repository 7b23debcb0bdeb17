/*
 * NormalResult subclass that only overrides the item type to 3, setting it apart from
 * ContentMoreEdit's 5.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.edit.NormalResult

class ContentOneEdit(title: String, hint: String?, key: String) : NormalResult(title, hint, key) {
    override fun getItemType(): Int {
        return 3
    }
}
