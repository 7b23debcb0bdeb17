package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult

internal class PrivacyConfirmHandler(
    private val fragment: TodoTaskFragment,
    private val phone: String,
    private val result: AdviserPrivacyResult?
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        onPrivacyConfirmed(p1)
    }

    fun onPrivacyConfirmed(b: Boolean) {
        // Only a confirmation looks up the call record for this phone; false does nothing.
        if (b) {
            fragment.viewModel?.callPhoneViewModel?.getCallInfo(phone, result, CallRecordCheckHandler(fragment))
        }
    }
}
