package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class SignInfoAction(private val activity: DTDynamicAddCustomerActivity) : () -> Unit {
    override fun invoke() = checkSignInfo()
    private fun checkSignInfo() {
        // With sign info present, the customer is first looked up by that value with "2" as first
        // argument, and SubmitInputListener saves afterwards; otherwise it saves at once.
        if (StringUtls.isNotEmpty(
                (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getInputSignResult()?.getInfo())
        ) {
            (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getDTCustomerByPhone(
                "2",
                (activity.viewModel as DTDynamicAddCustomerViewModel?)?.getInputSignResult()?.getInfo(),
                SubmitInputListener(activity)
            )
        } else (activity.viewModel as DTDynamicAddCustomerViewModel?)?.editCustomer(
            (activity.viewModel as DTDynamicAddCustomerViewModel?)?.displayList,
            SignSuccessListener(activity)
        )
    }
}
