/*
 * Handles a tap on a contact dialog entry. Type 0 dials the content, as the click callback does,
 * while type 1 is handed to the activity's openWechat with the content. Other types are ignored.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths

/**
 * 联系人选择回调 - 点击联系方式拨号或打开微信
 */
internal class ContactSelectCallback(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: ClueCustomerListActivity
) : (Int, ContactListResult) -> Unit {

    override fun invoke(i: Int, contact: ContactListResult) {
        onContactSelected(i, contact)
    }

    fun onContactSelected(i: Int, contact: ContactListResult) {
        when (contact.type) {
            0 -> {
                RoutePaths.dialPhone(dialog.context, contact.content)
            }
            1 -> {
                // How the WeChat value is copied or opened is left to the activity.
                activity.openWechat(contact.content)
            }
        }
    }
}
