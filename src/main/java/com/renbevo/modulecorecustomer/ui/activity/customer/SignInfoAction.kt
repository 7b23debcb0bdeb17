/*
 * Action that picks how to save the customer form. When the sign input has text, it first looks up
 * the customer by that text with argument "2", and the lookup's callback saves. Otherwise it saves
 * the displayed list at once.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.module_base_component.utils.StringUtls

internal class SignInfoAction(private val activity: DTDynamicAddCustomerActivity) : () -> Unit {
    override fun invoke() = checkSignInfo()
    private fun checkSignInfo() {
        if (StringUtls.isNotEmpty(
                activity.viewModel?.getInputSignResult()?.getInfo())
        ) {
            activity.viewModel?.getDTCustomerByPhone(
                "2",
                activity.viewModel?.getInputSignResult()?.getInfo(),
                SubmitInputListener(activity)
            )
        } else (activity.viewModel)?.editCustomer(
            activity.viewModel?.displayList,
            SignSuccessListener(activity)
        )
    }
}
