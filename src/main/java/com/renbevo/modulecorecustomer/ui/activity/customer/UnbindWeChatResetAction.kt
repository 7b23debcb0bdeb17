package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class UnbindWeChatResetAction(private val activity: DTDynamicAddCustomerActivity) : () -> Unit {
    override fun invoke() = resetWeChatState()
    private fun resetWeChatState() {
        (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getWeChatInputResult()?.chooseChild = null
        (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getWeChatInputResult()?.inputDataWechat?.updateText(null)
        (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getWeChatInputResult()?.wechat = null
        (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getWeChatInputResult()?.unBingDingWX = true
        (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getWeChatInputResult()?.canUnBingDing = false
        // The assignments above change only the model, so the list is redrawn here.
        activity.adapter?.notifyDataSetChanged()
        // RESULT_OK tells the caller the customer changed, even if this screen is later left
        // without saving.
        activity.setResult(Activity.RESULT_OK)
    }
}
