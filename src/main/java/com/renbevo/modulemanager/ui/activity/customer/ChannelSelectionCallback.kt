/*
 * Stores the channel picker's result on the list screen's view model, then refreshes the screen's
 * source filter.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

class ChannelSelectionCallback(
    private val activity: ManagerClueCustomerListActivity
) : (ArrayList<ChannelResult>, Int?) -> Unit {
    fun applyChannelSelection(result: ArrayList<ChannelResult>, type: Int?) {
        activity.viewModel?.channelResults = result
        activity.viewModel?.defaultSortType = type
        // Called even when viewModel is null, so the filter is still updated with the chosen type.
        activity.updateSourceFilter(type)
    }

    override fun invoke(result: ArrayList<ChannelResult>, type: Int?) {
        applyChannelSelection(result, type)
    }

}
