package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.renbevo.modulecorebplus.model.viewmodel.TodoTaskViewModel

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
            (fragment.viewModel as TodoTaskViewModel?)?.callPhoneViewModel?.getCallInfo(phone, result, CallRecordCheckHandler(fragment))
        }
    }
}
