package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

// 清除微信绑定的具体操作
internal class ClearWechatBindingAction(
    private val activity: EditCustomerActivity
) : () -> Unit {

    /**
     * Handed to unbindWeChat as its completion step. Clears child, text and WeChat value, marks
     * unbound and not unbindable, then redraws the whole list and reports RESULT_OK.
     */
    override fun invoke() {
        (activity.viewModel as DTDynamicAddCustomerViewModel?)
            ?.getWeChatInputResult()?.chooseChild = null
        (activity.viewModel as DTDynamicAddCustomerViewModel?)
            ?.getWeChatInputResult()?.inputDataWechat?.updateText(null)
        (activity.viewModel as DTDynamicAddCustomerViewModel?)
            ?.getWeChatInputResult()?.wechat = null
        (activity.viewModel as DTDynamicAddCustomerViewModel?)
            ?.getWeChatInputResult()?.unBingDingWX = true
        (activity.viewModel as DTDynamicAddCustomerViewModel?)
            ?.getWeChatInputResult()?.canUnBingDing = false
        activity.basicAdapter?.notifyDataSetChanged()
        activity.setResult(Activity.RESULT_OK)
    }
}
