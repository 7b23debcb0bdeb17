/*
 * ChooseSingleResult subclass with item type 2 whose singleType picks among three companion
 * constants (time, list or jump, per their comments) and defaults to SINGLE_SELECT.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult

class ContentSingleSelect(
    title: String, hint: String, key: String?
) : ChooseSingleResult(title, hint, key) {

    var singleType = SINGLE_SELECT

    override fun getItemType(): Int {
        return 2
    }

    companion object {
        //选择时间
        const val SINGLE_TIME = 1

        //选择列表
        const val SINGLE_SELECT = 2

        //跳转
        const val SINGLE_JUMP = 3

    }
}
