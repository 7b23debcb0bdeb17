/*
 * Handles the answer to the follow-up prompt. On confirmation it requests call info for the
 * customer phone and privacy result and hands the reply to CallRecordLoadedListener.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult

internal class CallConfirmRecordListener(
    private val activity: CustomerDetailsActivity,
    private val phone: String,
    private val result: AdviserPrivacyResult?
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // A false answer does nothing, and a null viewModel or callPhoneViewModel also skips the
        // request.
        if (confirmed) {
            val viewModel = activity.viewModel
            viewModel?.callPhoneViewModel?.getCallInfo(
                phone,
                result,
                CallRecordLoadedListener(activity)
            )
        }
    }
}
