/*
 * Handles a tap on one entry of the contact dialog. Type 0 dials the entry's content. Type 1
 * copies the content and then launches the com.tencent.mm package if it is present, or shows a
 * toast if it is not. Any other type does nothing. The dialog supplies the context for these
 * calls, and the activity starts the launch.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Intent
import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils

internal class ContactItemClickFallbackListener(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: NewDtCustomerListActivity
) : (Int, ContactListResult) -> Unit {

    override fun invoke(position: Int, item: ContactListResult) {
        when (item.type) {
            0 -> RoutePaths.instance.dialPhone(dialog.context, item.content)
            1 -> {
                Utils.copy(dialog.context, item.content)
                if (Utils.isWeixinAvilible(dialog.context)) {
                    // The intent comes through the activity's mActivity, so if mActivity is null
                    // the intent is null as well.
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
