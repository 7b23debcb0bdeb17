/*
 * Ignores the JSON response and starts the customer-exists check, forwarding onComplete through
 * PostCustomerInfoRetryCheckCallback to the standing book request.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import org.json.JSONObject

private class PostCustomerInfoRetryResponseHandler(
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val onComplete: () -> Unit,
) : (JSONObject?) -> Unit {
    override fun invoke(result: JSONObject?) {
        viewModel.userCustomerExistOrder(PostCustomerInfoRetryCheckCallback(viewModel, onComplete))
    }
}
