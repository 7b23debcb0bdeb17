/*
 * Routes a WeChat check result by its type code. Type "1" passes userCustomerId to onSuccess.
 * Types "2" and "4" open the model's clue dialog with codes "1" and "4" and both ids, and type "3"
 * opens the crash dialog. When a dialog is shown, onSuccess is not called.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult

internal class CheckCustomerWxHandler(
    private val onSuccess: (String?) -> Unit,
    private val model: DTDynamicAddCustomerViewModel,
) : Function1<CheckOutWechatResult?, Unit> {

    internal fun handleCheckResult(result: CheckOutWechatResult?) {
        // A null result makes result?.type null, so no branch matches and the call returns without
        // doing anything; any other type behaves the same way.
        when (result?.type) {
            "1" -> onSuccess(result.userCustomerId)
            "2" -> model.showWechatClueDialog(
                "1",
                result.userCustomerId,
                result.customerId,
                "该微信号已被您的其他客户所绑定，无法继续绑定",
                "微信号已存在"
            )
            "3" -> model.showWeChatCrashDialog(
                "该微信号已被案场其他人员所绑定，无法继续绑定",
                "微信号已存在"
            )
            "4" -> model.showWechatClueDialog(
                "4",
                result.userCustomerId,
                result.customerId,
                "该微信号已被您的其他客户所绑定，无法继续绑定",
                "微信号已存在"
            )
        }
    }

    override fun invoke(result: CheckOutWechatResult?) = handleCheckResult(result)
}
