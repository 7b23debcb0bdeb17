/*
 * Click handler for the contact list dialog, where each item's type picks the action. Type 0 dials
 * the item's content using the dialog's context. Type 1 copies the content with Utils.copy, then
 * launches WeChat if it is installed or shows a toast asking the user to check the install.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils

internal class ContactItemClickHandler(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: CustomerDetailsActivity
) : (Int, ContactListResult) -> Unit {
    override fun invoke(p: Int, child: ContactListResult) {
        // Any type other than 0 or 1 does nothing.
        when(child.type) {
            0-> {
                RoutePaths.instance.dialPhone(dialog.context, child.content)
            }
            1 -> {
                Utils.copy(activity, child.content)
                //是否安装了微信
                if (Utils.isWeixinAvilible(activity)) {
                    val intent = activity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                    activity.startActivity(intent)
                } else {
                    Utils.ToastMessage(activity.applicationContext, "请检查微信是否安装", null)
                }
            }
        }
    }
}
