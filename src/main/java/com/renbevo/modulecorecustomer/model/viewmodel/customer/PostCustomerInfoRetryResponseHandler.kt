package com.renbevo.modulecorecustomer.model.viewmodel.customer

import org.json.JSONObject

/**
 * Ignores the retry response body and runs the existence check, passing onComplete along.
 */
private class PostCustomerInfoRetryResponseHandler(
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val onComplete: () -> Unit,
) : (JSONObject?) -> Unit {
    override fun invoke(p1: JSONObject?) {
        viewModel.userCustomerExistOrder(PostCustomerInfoRetryCheckCallback(viewModel, onComplete))
    }
}
