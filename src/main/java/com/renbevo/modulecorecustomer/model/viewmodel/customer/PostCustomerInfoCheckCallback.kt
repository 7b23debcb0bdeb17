/*
 * Turns a string result into the view model's edit flag, then requests the standing book,
 * forwarding onComplete.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.module_base_component.utils.StringUtls

internal class PostCustomerInfoCheckCallback(
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val onComplete: () -> Unit,
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // Editing is enabled only when the parsed result is false.
        viewModel.setCanEditFlag(!StringUtls.toBolean(result))
        viewModel.postStandingBookGet(viewModel.getDataTag(), onComplete)
    }
}
