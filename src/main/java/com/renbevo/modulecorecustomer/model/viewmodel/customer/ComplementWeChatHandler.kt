/*
 * A callback for a WeChat complement response that ignores the result entirely, null included, and
 * runs onComplete once per call.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult

internal class ComplementWeChatHandler(
    private val onComplete: () -> Unit,
) : Function1<CheckOutWechatResult?, Unit> {

    internal fun onComplementResult(result: CheckOutWechatResult?) {
        onComplete()
    }

    override fun invoke(result: CheckOutWechatResult?) = onComplementResult(result)
}
