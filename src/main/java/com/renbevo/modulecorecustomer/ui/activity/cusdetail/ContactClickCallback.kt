/*
 * Reacts to a tap on one entry of the contact dialog according to the entry's type. Type 0 dials
 * the entry's content. Type 1 copies the content and then tries to open WeChat. Any other type
 * does nothing. The dialog supplies the context, and the activity starts the launch.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils

/**
 * 联系人点击回调 - 处理拨号或复制微信
 */
internal class ContactClickCallback(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: ClueCustomerListActivity
) : (Int, ContactListResult) -> Unit {

    override fun invoke(i: Int, contact: ContactListResult) {
        onContactClicked(i, contact)
    }

    fun onContactClicked(i: Int, contact: ContactListResult) {
        when (contact.type) {
            0 -> {
                RoutePaths.dialPhone(dialog.context, contact.content)
            }
            1 -> {
                // Copying comes first, so the content stays on the clipboard even when WeChat
                // turns out to be missing.
                Utils.copy(dialog.context, contact.content)
                if (Utils.isWeixinAvilible(dialog.context)) {
                    val intent = activity.mActivity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm")
                    activity.startActivity(intent)
                } else {
                    Utils.ToastMessage(dialog.context.applicationContext, "请检查微信是否安装", null)
                }
            }
        }
    }
}
