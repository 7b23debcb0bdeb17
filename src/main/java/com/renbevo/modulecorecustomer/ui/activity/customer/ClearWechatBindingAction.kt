/*
 * Callback used when a WeChat binding is removed: it blanks the WeChat result's selection, text
 * and account, marks it unbound, and blocks a second unbind.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity

// 清除微信绑定的具体操作
internal class ClearWechatBindingAction(
    private val activity: EditCustomerActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel
            ?.getWeChatInputResult()?.chooseChild = null
        activity.viewModel
            ?.getWeChatInputResult()?.inputDataWechat?.updateText(null)
        activity.viewModel
            ?.getWeChatInputResult()?.wechat = null
        activity.viewModel
            ?.getWeChatInputResult()?.unBingDingWX = true
        activity.viewModel
            ?.getWeChatInputResult()?.canUnBingDing = false
        // A whole-list refresh redraws the rows after the WeChat result changes.
        activity.basicAdapter?.notifyDataSetChanged()
        // RESULT_OK is set although the activity stays open, so the caller sees a change even
        // without a save.
        activity.setResult(Activity.RESULT_OK)
    }
}
