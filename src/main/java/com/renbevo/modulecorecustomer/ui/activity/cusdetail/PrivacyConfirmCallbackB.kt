/*
 * Same confirm step as PrivacyConfirmCallback, but it takes a non-null privacy result and routes
 * the call-info answer to CallRecordCallbackB; declining does nothing.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult

class PrivacyConfirmCallbackB(
    private val activity: ClueCustomerListActivity,
    private val text: String,
    private val result: AdviserPrivacyResult
) : (Boolean) -> Unit {
    
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            activity.viewModel?.callPhoneViewModel?.getCallInfo(text, result, CallRecordCallbackB(activity))
        }
    }
}
