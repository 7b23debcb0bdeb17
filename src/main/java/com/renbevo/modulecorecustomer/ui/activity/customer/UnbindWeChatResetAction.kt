/*
 * Callback that clears the WeChat item's chosen child, input text and wechat value, and marks it
 * unbound and no longer unbindable. It then redraws the list and sets the result to OK without
 * finishing the activity.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity

internal class UnbindWeChatResetAction(private val activity: DTDynamicAddCustomerActivity) : () -> Unit {
    override fun invoke() = resetWeChatState()
    private fun resetWeChatState() {
        // Each line fetches getWeChatInputResult again, so a null view model or result makes that
        // step do nothing.
        activity.viewModel?.getWeChatInputResult()?.chooseChild = null
        activity.viewModel?.getWeChatInputResult()?.inputDataWechat?.updateText(null)
        activity.viewModel?.getWeChatInputResult()?.wechat = null
        activity.viewModel?.getWeChatInputResult()?.unBingDingWX = true
        activity.viewModel?.getWeChatInputResult()?.canUnBingDing = false
        // The adapter redraws after all the fields are reset, so the rows show the cleared state.
        activity.adapter?.notifyDataSetChanged()
        activity.setResult(Activity.RESULT_OK)
    }
}
