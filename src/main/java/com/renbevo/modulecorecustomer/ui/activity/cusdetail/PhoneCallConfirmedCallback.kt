/*
 * Handles the answer to the connected-call dialog. On yes, it fetches the call record for this
 * phone and privacy result, which CallRecordCheckedCallback then checks.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult

internal class PhoneCallConfirmedCallback(private val activity: CustomerDetailsActivity, private val phone: String, private val result: AdviserPrivacyResult?) :
    (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            activity.viewModel?.callPhoneViewModel?.getCallInfo(phone, result, CallRecordCheckedCallback(activity))
        }
    }
}
