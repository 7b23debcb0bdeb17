/*
 * Zero-argument callback that asks the held view model to finish its activity.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

private class FinishActivityAction(
    private val viewModel: DTDynamicAddCustomerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.finishActivity()
    }
}
