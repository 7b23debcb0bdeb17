/*
 * Handles the privacy-number lookup for a customer phone. If StringUtls.isNotEmpty accepts the
 * result, it updates the subscription and continues with BindAxbPrivacyListener; otherwise a short
 * toast says no privacy number is available.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.renbevo.module_base_component.utils.StringUtls

internal class PrivacyNumberListener(
    private val activity: CustomerDetailsActivity,
    private val phone: String
) : (AdviserPrivacyResult?) -> Unit {
    override fun invoke(result: AdviserPrivacyResult?) {
        if (StringUtls.isNotEmpty(result)) {
            val viewModel = activity.viewModel
            // The same result is handed both to updateSubscription and to the listener, which
            // later dials its phoneX.
            viewModel?.callPhoneViewModel?.updateSubscription(
                phone,
                result,
                BindAxbPrivacyListener(activity, result, phone)
            )
        } else {
            val toast: Toast = Toast.makeText(activity, "暂无隐私号可用", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
