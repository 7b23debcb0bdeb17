/*
 * Groups clue channel entries with a key and a value; createGroupList returns the listGroups
 * instance itself rather than a copy, so editing that list edits this group.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.renbevo.module_base_component.commom.retrofit.BaseListResult

/**
 * 线索渠道分组
 */
class ClueChannelGroupResult : BaseListResult<ClueChannelResult>() {

    var mKey: String? = null
    var value: String? = null

    // 组对应的数据列表集合
    var listGroups = ArrayList<ClueChannelResult>()
    fun createGroupList(key: String?): ArrayList<ClueChannelResult>? {
        return listGroups
    }
}
