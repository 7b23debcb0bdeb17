/*
 * Follows the same flow as ContactsLoadedCallback, but its multi-contact dialog uses
 * ContactSelectCallback, so WeChat entries go through the activity's openWechat.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths

/**
 * 联系人加载完成回调 - 显示选择弹窗
 */
internal class ContactsLoadedSelectCallback(
    private val activity: ClueCustomerListActivity
) : (ArrayList<ContactListResult>) -> Unit {

    override fun invoke(contactList: ArrayList<ContactListResult>) {
        onContactsLoaded(contactList)
    }

    fun onContactsLoaded(contactList: ArrayList<ContactListResult>) {
        // Two or more contacts show the dialog titled for contacting the customer. Exactly one
        // contact is dialed at once, whatever its type.
        if (contactList.size > 1) {
            ListSelectIconRightDialog<ContactListResult>(activity.mActivity!!).also { dialog ->
                dialog.setItemClickListener(ContactSelectCallback(dialog, activity))
                dialog.updateData(contactList, -1)
                    .setTitleText("联系客户")
                    .show()
            }
        } else {
            // Requires a non-empty list and a non-null mActivity.
            RoutePaths.dialPhone(activity.mActivity!!, contactList[0].content)
        }
    }
}
