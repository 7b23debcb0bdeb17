/*
 * Receives the fetched contact list. With more than one entry, it shows a titled selection dialog
 * whose taps go to ContactItemClickListener. Otherwise it dials the first entry's content
 * directly.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths

internal class ContactListCallback(
    private val activity: NewDtCustomerListActivity
) : (ArrayList<ContactListResult>) -> Unit {

    override fun invoke(it: ArrayList<ContactListResult>) {
        if (it.size > 1) {
            val dialog = ListSelectIconRightDialog<ContactListResult>(activity.mActivity!!)
            // The listener is given this same dialog so that its actions can use the dialog's
            // context.
            dialog.setItemClickListener(ContactItemClickListener(dialog, activity))
            dialog.updateData(it, -1).setTitleText("联系客户").show()
        } else {
            RoutePaths.instance.dialPhone(activity.mActivity!!, it[0].content)
        }
    }
}
