/*
 * Receives the adviser privacy number. If one comes back, it binds it to the customer phone
 * through updateSubscription. Otherwise a toast says no privacy number is available.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.renbevo.module_base_component.utils.StringUtls

internal class PrivacyNumberResultCallback(private val activity: CustomerDetailsActivity, private val phone: String) :
    (AdviserPrivacyResult?) -> Unit {
    override fun invoke(privacyResult: AdviserPrivacyResult?) {
        if (StringUtls.isNotEmpty(privacyResult)) {
            // The same privacyResult goes to the binding call and to AxbBoundCallback, which dials
            // its phoneX.
            activity.viewModel?.callPhoneViewModel?.updateSubscription(phone, privacyResult, AxbBoundCallback(activity, privacyResult, phone))
        } else {
            Toast.makeText(activity, "暂无隐私号可用", Toast.LENGTH_SHORT).show()
        }
    }
}
