/*
 * Ignores the JSON response and starts the customer-exists check, forwarding onComplete through
 * PostCustomerInfoCheckCallback to the standing book request.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import org.json.JSONObject

private class PostCustomerInfoResponseHandler(
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val onComplete: () -> Unit,
) : (JSONObject?) -> Unit {
    override fun invoke(result: JSONObject?) {
        viewModel.userCustomerExistOrder(PostCustomerInfoCheckCallback(viewModel, onComplete))
    }
}
