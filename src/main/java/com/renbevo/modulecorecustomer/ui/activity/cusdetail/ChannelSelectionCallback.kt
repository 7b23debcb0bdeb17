/*
 * Stores the chosen channel groups and page type on the view model, then has the activity update
 * its sort selection with that same page type.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.NewDtCustomerListModel

class ChannelSelectionCallback(
    private val activity: NewDtCustomerListActivity
) : (ArrayList<ChannelResult>, Int?) -> Unit {

    override fun invoke(groups: ArrayList<ChannelResult>, integer: Int?) {
        (activity.viewModel as NewDtCustomerListModel?)?.apply {
            setChannelList(groups)
        }
        (activity.viewModel as NewDtCustomerListModel?)?.apply {
            setPageType(integer)
        }
        activity.updateSortSelection(integer)
    }
}
