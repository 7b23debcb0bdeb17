/*
 * Item-click callback for the contact list dialog built by ContactsLoadedListener. Depending on
 * the entry type, it dials the content or copies it and launches the com.tencent.mm package.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Intent
import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils

internal class ContactClickListener(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: CustomerDetailsActivity
) : (Int, ContactListResult) -> Unit {
    /**
     * Types other than 0 or 1 fall through with no action.
     */
    override fun invoke(index: Int, contact: ContactListResult) {
        // Type 0 dials the number; type 1 copies the content and opens WeChat.
        when (contact.type) {
            0 -> {
                RoutePaths.instance.dialPhone(dialog.context, contact.content)
            }
            1 -> {
                // Copying, the availability check and the failure toast all use the dialog's
                // context rather than the activity.
                Utils.copy(dialog.context, contact.content)
                if (Utils.isWeixinAvilible(dialog.context)) {
                    // The intent is looked up through mActivity with safe calls, so a null
                    // mActivity or packageManager yields a null intent.
                    val intent: Intent? =
                        activity.mActivity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm")
                    activity.startActivity(intent)
                } else {
                    Utils.ToastMessage(dialog.context.applicationContext, "请检查微信是否安装", null)
                }
            }
        }
    }
}
