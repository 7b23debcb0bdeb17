/*
 * Applies a channel choice: the groups and selected index are stored on the view model before
 * updateSelectedChannel runs, and a null index is passed through unchanged.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

class ChannelSelectCallback(private val activity: ClueCustomerListActivity) : (ArrayList<ChannelResult>, Int?) -> Unit {
    
    override fun invoke(groups: ArrayList<ChannelResult>, integer: Int?) {
        activity.viewModel?.channelResults = groups
        activity.viewModel?.pageIndex = integer
        activity.updateSelectedChannel(integer)
    }
}
