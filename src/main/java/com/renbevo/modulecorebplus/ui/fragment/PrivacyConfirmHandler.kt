/*
 * Handles the answer from the write-follow dialog opened by BindAxbResultHandler. On confirmation
 * it fetches call info for the phone and privacy result, and CallRecordCheckHandler decides what
 * follows; a false answer does nothing.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult

internal class PrivacyConfirmHandler(
    private val fragment: TodoTaskFragment,
    private val phone: String,
    private val result: AdviserPrivacyResult?
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        onPrivacyConfirmed(confirmed)
    }

    fun onPrivacyConfirmed(confirmed: Boolean) {
        if (confirmed) {
            fragment.viewModel?.callPhoneViewModel?.getCallInfo(phone, result, CallRecordCheckHandler(fragment))
        }
    }
}
