/*
 * Action that asks the view model to remove the WeChat binding, passing UnbindWeChatResetAction as
 * the callback for removeBinding.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer


internal class UnbindWeChatAction(private val activity: DTDynamicAddCustomerActivity) : () -> Unit {
    override fun invoke() = applyUnbind()
    private fun applyUnbind() {
        activity.viewModel?.removeBinding(UnbindWeChatResetAction(activity))
    }
}
