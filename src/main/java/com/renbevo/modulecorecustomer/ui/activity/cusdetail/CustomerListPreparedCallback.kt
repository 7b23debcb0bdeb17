/*
 * Turns the JSON answer from joinOtherBuilding into a customer status dialog for the chosen org.
 * The dialog gets a CustomerListResult filled with the screen's ids, phone and name.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import org.json.JSONObject

internal class CustomerListPreparedCallback(private val activity: CustomerDetailsActivity, private val qryOrgResult: QryOrgResult) :
    (JSONObject?) -> Unit {
    override fun invoke(
        it: JSONObject?
    ) {
        val customer = CustomerListResult()
        customer.customerId = activity.viewModel?.customerId
        customer.userCustomerId = activity.viewModel?.userCustomerId
        customer.phone = activity.viewModel?.customerDetail?.phone
        customer.name = activity.viewModel?.customerDetail?.customerName
        // A null JSON returns here, so no dialog opens. The customer object is still built first
        // and then dropped.
        activity.showCustomerStatusDialog(it ?: return, customer, qryOrgResult)
    }
}
