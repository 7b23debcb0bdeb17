/*
 * Confirmation handler: a declined answer does nothing; a confirmed one has the view model
 * complete WeChat data, then submits the customer edit.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer


internal class EditCustomerConfirmListener(private val activity: EditCustomerActivity) : Function1<Boolean, Unit> {
    
    override fun invoke(isConfirmed: Boolean) {
        if (!isConfirmed) return

        val viewModel = activity.viewModel
        viewModel?.complementWeChat { EditCustomerSubmitCallback(activity).invoke(null) }
    }
}
