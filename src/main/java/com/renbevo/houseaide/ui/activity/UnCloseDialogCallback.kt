/*
 * Handles the outcome of a notification permission request. When granted, it first dismisses the
 * bind-account dialog if it is showing. For login type "1", it then checks the stored account's
 * password and prompts for a new one when the check reports incorrect. Any other login type opens
 * the login screen. When denied, it asks the user to enable notifications.
 */
package com.renbevo.houseaide.ui.activity

import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.utils.NotificationHelper
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls

class UnCloseDialogCallback(private val activity: HomeActivity) :
    NotificationHelper.OpCallback {

    override fun onGranted() {
        if (activity.bindAccountDialog?.isShowing == true) {
            activity.bindAccountDialog?.dismiss()
        }
        if (SharedPreferenceUtil.getValue(
                activity,
                "login_type",
                ""
            ) == "1"
        ) {
            LogUtil.e("fff", "getLoginUesr${loginUesr?.account}")
            // The password check is skipped when no account is stored.
            if (StringUtls.isNotEmpty(loginUesr?.account)) {
                activity.viewModel?.commonViewModel?.checkPassword(
                    loginUesr?.account,
                    { isCorrect ->
                        if (!isCorrect) {
                            activity.showSetPasswordDialog()
                        }
                    }
                )
            }
        } else {
            LoginActivity.start(activity)
        }
    }

    override fun onDenied() {
        activity.showOpenNotificationDialog()
    }
}
