/*
 * Stores the chosen channel groups and count on the activity's view model, then refreshes the
 * channel summary; with no view model only the summary refresh runs.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

internal class ChannelGroupCallback(private val activity: PublicCustomerDistributeActivity) : (ArrayList<ChannelResult>, Int?) -> Unit {

    override fun invoke(groups: ArrayList<ChannelResult>, integer: Int?) {
        activity.viewModel?.channelList = groups
        activity.viewModel?.count = integer
        activity.updateChannelSummary(integer)
    }
}
