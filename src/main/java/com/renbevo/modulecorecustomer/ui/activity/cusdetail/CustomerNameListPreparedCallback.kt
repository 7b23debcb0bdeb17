/*
 * Does the same as CustomerListPreparedCallback, differing only in whether name or phone is set
 * first. It fills a CustomerListResult from the view model and shows the status dialog for the
 * given org.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import org.json.JSONObject

internal class CustomerNameListPreparedCallback(private val activity: CustomerDetailsActivity, private val qryOrgResult: QryOrgResult) :
    (JSONObject?) -> Unit {
    override fun invoke(
        it: JSONObject?
    ) {
        val customer = CustomerListResult()
        customer.customerId = activity.viewModel?.customerId
        customer.userCustomerId = activity.viewModel?.userCustomerId
        customer.name = activity.viewModel?.customerDetail?.customerName
        customer.phone = activity.viewModel?.customerDetail?.phone
        // A null JSON ends the call here, so no dialog is shown.
        activity.showCustomerStatusDialog(it ?: return, customer, qryOrgResult)
    }
}
