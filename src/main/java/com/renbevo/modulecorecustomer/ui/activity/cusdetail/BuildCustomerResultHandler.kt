/*
 * Callback that takes a JSON params object, copies the customer id, user customer id, phone and
 * name from the activity's view model into a new CustomerListResult, and passes it with the params
 * and the constructor's org result to the activity's status dialog.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import org.json.JSONObject

internal class BuildCustomerResultHandler(
    private val activity: CustomerDetailsActivity,
    private val orgResult: QryOrgResult
) : (JSONObject) -> Unit {
    override fun invoke(params: JSONObject) {
        val customerResult = CustomerListResult()
        // With a null view model or detail, these safe calls leave each field null rather than
        // failing.
        customerResult.customerId = activity.viewModel?.customerId
        customerResult.userCustomerId  = activity.viewModel?.userCustomerId
        customerResult.phone =
            activity.viewModel?.customerDetail?.phone
        customerResult.name =
            activity.viewModel?.customerDetail?.customerName
        activity.showCustomerStatusDialog(params, customerResult, orgResult)
    }
}
