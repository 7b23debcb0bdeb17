/*
 * A callback that puts each incoming string, null included, into the phone input of a combined
 * phone-or-WeChat result.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult

internal class ChangeListPhoneInputUpdater(
    private val result: DEditInputPhoneNumOrWeChatResult,
) : Function1<String?, Unit> {

    internal fun updatePhoneInput(value: String?) {
        result.inputDataPhone.value = value
    }

    override fun invoke(value: String?) = updatePhoneInput(value)
}
