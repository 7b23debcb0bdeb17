package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

/**
 * 渠道选择结果回调
 */
internal class ChannelSelectionCallback(
    private val activity: DistributeCustomerActivity
) : (ArrayList<ChannelResult>, Int?) -> Unit {

    override fun invoke(arrayList: ArrayList<ChannelResult>, integer: Int?) {
        applyChannelSelection(arrayList, integer)
    }

    private fun applyChannelSelection(arrayList: ArrayList<ChannelResult>, integer: Int?) {
        // Both values are stored on the view model before updateSourceText runs, so that handler
        // sees the new selection.
        activity.viewModel?.channelList = arrayList
        activity.viewModel?.sourceIndex = integer
        activity.updateSourceText(integer)
    }
}
