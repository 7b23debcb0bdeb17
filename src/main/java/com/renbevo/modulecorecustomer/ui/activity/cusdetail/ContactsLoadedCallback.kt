/*
 * Decides how to reach a customer once their contacts arrive. With more than one contact it opens
 * a titled selection dialog wired to ContactClickCallback; otherwise it dials the first contact
 * directly.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths

/**
 * 联系人加载完成回调
 */
internal class ContactsLoadedCallback(
    private val activity: ClueCustomerListActivity
) : (ArrayList<ContactListResult>) -> Unit {

    override fun invoke(contactList: ArrayList<ContactListResult>) {
        onContactsLoaded(contactList)
    }

    fun onContactsLoaded(contactList: ArrayList<ContactListResult>) {
        if (contactList.size > 1) {
            // mActivity must be non-null here, since it is force-unwrapped to build the dialog.
            ListSelectIconRightDialog<ContactListResult>(activity.mActivity!!).also { dialog ->
                dialog.setItemClickListener(ContactClickCallback(dialog, activity))
                dialog.updateData(contactList, -1)
                    .setTitleText("联系客户")
                    .show()
            }
        } else {
            // The list must hold at least one entry, because index 0 is read.
            RoutePaths.dialPhone(activity.mActivity!!, contactList[0].content)
        }
    }
}
