/*
 * First step of the privacy-number call chain. After the user confirms, it checks that the
 * customer's real phone is present. It then asks callPhoneViewModel for an adviser privacy number,
 * and PrivacyNumberResultCallback handles the answer.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.renbevo.module_base_component.utils.StringUtls

internal class CallPhoneConfirmedCallback(private val activity: CustomerDetailsActivity) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // A false answer does nothing.
        if (confirmed) {
            if (StringUtls.isEmpty(activity.viewModel?.customerDetail?.haoFangTruePhone)) {
                Toast.makeText(activity, "客户手机号异常", Toast.LENGTH_SHORT).show()
                return
            }
            // The let block runs only when the whole chain is non-null.
            activity.viewModel?.customerDetail?.haoFangTruePhone?.let {
                activity.viewModel?.callPhoneViewModel?.queryAdviserPrivacyNumber(PrivacyNumberResultCallback(activity, it))
            }
        }
    }
}
