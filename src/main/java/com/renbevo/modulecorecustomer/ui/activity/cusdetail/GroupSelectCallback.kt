/*
 * Forwards a chosen StandGroupResult straight to the activity's applyGroup. ProjectStatusCallback
 * passes it when loading the standing book.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult

/**
 * 分组选择回调
 */
internal class GroupSelectCallback(
    private val activity: ClueCustomerListActivity
) : (StandGroupResult) -> Unit {

    override fun invoke(group: StandGroupResult) {
        onGroupSelected(group)
    }

    fun onGroupSelected(group: StandGroupResult) {
        activity.applyGroup(group)
    }
}
