package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult

/**
 * 渠道选择结果回调
 */
internal class ChannelSelectionCallback(
    private val activity: DistributeCustomerActivity
) : Function2<ArrayList<ChannelResult>, Int?, Unit?> {

    override fun invoke(arrayList: ArrayList<ChannelResult>, integer: Int?) {
        applyChannelSelection(arrayList, integer)
    }

    private fun applyChannelSelection(arrayList: ArrayList<ChannelResult>, integer: Int?) {
        // Both values are stored on the view model before onSourceChanged runs, so that handler
        // sees the new selection.
        activity.getViewModel()?.setChannelGroups(arrayList)
        activity.getViewModel()?.channelType = integer
        activity.onSourceChanged(integer)
    }
}
