/*
 * Asks the view model to remove the WeChat binding and passes ClearWechatBindingAction as its
 * callback.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer


// 解绑微信的具体操作
internal class UnbindWechatAction(
    private val activity: EditCustomerActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel?.removeBinding(
            ClearWechatBindingAction(activity)
        )
    }
}
