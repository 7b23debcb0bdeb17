/*
 * Handles the answer to the privacy-call follow-up prompt. On confirmation it requests call info
 * for the phone and privacy result, and CallInfoCheckedCallback receives the reply; a false answer
 * or a null view model does nothing.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult

internal class PrivacyCallConfirmListener(
    private val activity: CustomerDetailsActivity,
    private val phone: String,
    private val result: AdviserPrivacyResult?
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            val viewModel = activity.viewModel
            viewModel?.callPhoneViewModel?.getCallInfo(
                phone,
                result,
                CallInfoCheckedCallback(activity)
            )
        }
    }
}
