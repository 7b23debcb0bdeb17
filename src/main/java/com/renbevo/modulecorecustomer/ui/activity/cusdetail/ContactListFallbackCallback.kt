/*
 * Handles the fetched contact list in the same way as ContactListCallback. More than one entry
 * opens a titled selection dialog, and otherwise the first entry is dialled. Taps in the dialog
 * are routed to ContactItemClickFallbackListener.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths

internal class ContactListFallbackCallback(
    private val activity: NewDtCustomerListActivity
) : (java.util.ArrayList<ContactListResult>) -> Unit {

    override fun invoke(it: java.util.ArrayList<ContactListResult>) {
        if (it.size > 1) {
            val dialog = ListSelectIconRightDialog<ContactListResult>(activity.mActivity!!)
            // The listener is assigned through the onItemClickListener property instead of through
            // setItemClickListener.
            dialog.onItemClickListener = ContactItemClickFallbackListener(dialog, activity)
            dialog.updateData(it, -1).setTitleText("联系客户").show()
        } else {
            RoutePaths.instance.dialPhone(activity.mActivity!!, it[0].content)
        }
    }
}
