/*
 * Reacts to a tap on a contact dialog entry by its type. Type 0 dials the content. Type 1 copies
 * the content, then opens the com.tencent.mm package when it is present and otherwise shows a
 * toast. Unlisted types are ignored. This listener is wired up by ContactListCallback.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Intent
import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils

internal class ContactItemClickListener(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: NewDtCustomerListActivity
) : (Int, ContactListResult) -> Unit {

    override fun invoke(position: Int, item: ContactListResult) {
        when (item.type) {
            0 -> RoutePaths.instance.dialPhone(dialog.context, item.content)
            1 -> {
                // The copy runs before the installation check, so the content is on the clipboard
                // even when only the toast appears.
                Utils.copy(dialog.context, item.content)
                if (Utils.isWeixinAvilible(dialog.context)) {
                    val intent: Intent? =
                        activity.mActivity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm")
                    activity.startActivity(intent)
                } else {
                    Utils.ToastMessage(
                        dialog.context.applicationContext, "请检查微信是否安装", null
                    )
                }
            }

        }
    }
}
