/*
 * Item-click callback for a contact selection dialog that acts on the clicked entry by its type.
 * It either dials the content or copies it and launches the com.tencent.mm package.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.ContactListResult
import com.lorlatra.commonlibrary.view.dialog.ListSelectIconRightDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils

internal class ChildContactClickListener(
    private val dialog: ListSelectIconRightDialog<ContactListResult>,
    private val activity: CustomerDetailsActivity
) : (Int, ContactListResult) -> Unit {
    /**
     * Any type other than 0 or 1 matches no branch, so the click has no effect.
     */
    override fun invoke(index: Int, child: ContactListResult) {
        // Type 0 dials the number; type 1 copies the content and opens WeChat.
        when (child.type) {
            0 -> {
                // Dialing uses the dialog's context, while the copy, the check and the launch
                // below use the activity.
                RoutePaths.instance.dialPhone(dialog.context, child.content)
            }
            1 -> {
                Utils.copy(activity, child.content)
                // When the check passes, the launch intent comes from the activity's own
                // packageManager. Otherwise a toast on the application context asks the user to
                // check that WeChat is installed.
                if (Utils.isWeixinAvilible(activity)) {
                    val launchIntentForPackage =
                        activity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                    activity.startActivity(launchIntentForPackage)
                } else {
                    Utils.ToastMessage(activity.applicationContext, "请检查微信是否安装", null)
                }
            }
        }
    }
}
