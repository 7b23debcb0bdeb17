/*
 * A callback that puts each incoming string, null included, into the WeChat input of a combined
 * phone-or-WeChat result.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult

internal class ChangeListWechatInputUpdater(
    private val result: DEditInputPhoneNumOrWeChatResult,
) : Function1<String?, Unit> {

    internal fun updateWechatInput(value: String?) {
        result.inputDataWechat.value = value
    }

    override fun invoke(value: String?) = updateWechatInput(value)
}
