/*
 * Applies a channel selection by writing the groups and sort type into the activity's view model,
 * which is skipped when it is null, and then refreshing the source label.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

class ApplySelectionCallback(private val activity: DistributeCluesActivity) :
    (ArrayList<ChannelResult>, Int?) -> Unit {
    override fun invoke(groups: ArrayList<ChannelResult>, sortType: Int?) {
        activity.viewModel?.channelList = groups
        activity.viewModel?.defaultSortType = sortType
        activity.updateSourceText(sortType)
    }
}
