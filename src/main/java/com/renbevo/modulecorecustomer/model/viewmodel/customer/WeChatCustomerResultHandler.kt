/*
 * Handles a WeChat add-customer reply by its type. Type "1" stores the ids on the model and
 * forwards the result to onResult. Types "2" and "4" open the clue dialog and differ only in the
 * mode passed. Type "3" opens the crash dialog. A null result or any other type does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

/**
 * 微信客户结果处理器
 */
class WeChatCustomerResultHandler(
    private val model: DTDynamicAddCustomerViewModel,
    private val onResult: (AddOrEditResult?) -> Unit
) : (AddOrEditResult?) -> Unit {
    
    override fun invoke(result: AddOrEditResult?) {
        when (result?.type) {
            "1" -> {
                model.toast("客户创建成功")
                model.setCustomerId(result?.customerId)
                model.phoneKey = result?.userCustomerId
                onResult(result)
            }
            "2" -> {
                // The !! cannot fail here, because matching "2" means result is non-null.
                model.showWechatClueDialog("1", result!!.userCustomerId, result.customerId,
                    "该微信号已被您的其他客户所绑定，无法继续绑定", "微信号已存在")
            }
            "3" -> {
                model.showWeChatCrashDialog("该微信号已被案场其他人员所绑定，无法继续绑定", "微信号已存在")
            }
            "4" -> {
                model.showWechatClueDialog("4", result!!.userCustomerId, result.customerId,
                    "该微信号已被您的其他客户所绑定，无法继续绑定", "微信号已存在")
            }
        }
    }
}
