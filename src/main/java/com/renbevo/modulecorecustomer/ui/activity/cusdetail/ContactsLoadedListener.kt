/*
 * Receives a customer's loaded contact list and either opens a selection dialog titled "联系客户" or
 * dials the single entry directly.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import java.util.ArrayList

internal class ContactsLoadedListener(
    private val activity: CustomerDetailsActivity
) : (ArrayList<ContactListResult>) -> Unit {
    override fun invoke(contactList: ArrayList<ContactListResult>) {
        // With two or more entries, a dialog lists them all and sends clicks to
        // ContactClickListener; with exactly one entry, contactList[0].content is dialed at once.
        if (contactList.size > 1) {
            val dlg = ListSelectIconRightDialog<ContactListResult>(activity.mActivity!!)
            dlg.setItemClickListener(ContactClickListener(dlg, activity))
            dlg.updateData(contactList, -1).setTitleText("联系客户").show()
        } else {
            RoutePaths.instance.dialPhone(activity.mActivity!!, contactList[0].content)
        }
    }
}
