/*
 * Receives the selected channel results and position, stores them on the view model (the position
 * as defaultSortType), then lets the activity apply that selection.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

// 渠道来源回调
internal class ChannelSelectCallback(
    private val activity: ManagerCaseCustomerListActivity
) : (ArrayList<ChannelResult>, Int?) -> Unit {
    override fun invoke(result: ArrayList<ChannelResult>, position: Int?) {
        activity.viewModel?.channelList = result
        activity.viewModel?.defaultSortType = position
        activity.applySourceSelection(position)
    }
}
