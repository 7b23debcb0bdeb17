/*
 * Turns a WeChat check result into dialogs plus a yes/no answer. Type "1" reports true, and types
 * "2" to "5" each request a dialog from the model first and then report false. Types "2" and "4"
 * use the clue dialog with codes "1" and "4", type "3" uses the crash dialog, and type "5" uses
 * the already-exist dialog with code "4" and an extra "2". A null result or an unknown type shows
 * nothing and never calls onResult, so a caller waiting for an answer gets none.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult

internal class CheckPhoneCustomerWxHandler(
    private val onResult: (Boolean) -> Unit,
    private val model: DTDynamicAddCustomerViewModel,
) : Function1<CheckOutWechatResult?, Unit> {

    internal fun handlePhoneCheckResult(result: CheckOutWechatResult?) {
        when (result?.type) {
            "1" -> onResult(true)
            "2" -> {
                model.showWechatClueDialog(
                    "1",
                    result.userCustomerId,
                    result.customerId,
                    "该微信号已被您的其他客户所绑定，无法继续绑定",
                    "微信号已存在"
                )
                // The dialog call has already run by the time the caller receives false; the same
                // order holds in the branches below.
                onResult(false)
            }
            "3" -> {
                model.showWeChatCrashDialog(
                    "该微信号已被案场其他人员所绑定，无法继续绑定",
                    "微信号已存在"
                )
                onResult(false)
            }
            "4" -> {
                model.showWechatClueDialog(
                    "4",
                    result.userCustomerId,
                    result.customerId,
                    "该微信号已被您的其他客户所绑定，无法继续绑定",
                    "微信号已存在"
                )
                onResult(false)
            }
            "5" -> {
                // Only this branch uses the already-exist dialog, and its message asks whether to
                // bind the existing customer instead of refusing outright.
                model.showWechatOrPhoneAlreadyExist(
                    "4",
                    result.userCustomerId,
                    result.customerId,
                    "您已存在相同微信号的客户，是否将该客户与当前客户绑定？",
                    "微信号已存在",
                    "2"
                )
                onResult(false)
            }
        }
    }

    override fun invoke(result: CheckOutWechatResult?) = handlePhoneCheckResult(result)
}
