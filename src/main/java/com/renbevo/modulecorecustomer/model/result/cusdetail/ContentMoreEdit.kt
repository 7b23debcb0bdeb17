/*
 * NormalResult subclass that only overrides the item type to 5, setting it apart from
 * ContentOneEdit's 3.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.edit.NormalResult

class ContentMoreEdit(title: String, hint: String?, key: String) : NormalResult(title, hint, key) {
    override fun getItemType(): Int {
        return 5
    }
}
