package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

/**
 * Asks the view model to unbind WeChat; local fields reset only in its callback.
 */
internal class UnbindWeChatAction(private val activity: DTDynamicAddCustomerActivity) : () -> Unit {
    override fun invoke() = applyUnbind()
    private fun applyUnbind() {
        (activity.viewModel as DTDynamicAddCustomerViewModel?)?.removeBinding(UnbindWeChatResetAction(activity))
    }
}
