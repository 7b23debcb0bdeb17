/*
 * Handles the answer to a privacy-number query for one customer. A non-empty result with a known
 * customer phone requests a subscription update that ends in DialBindAxbCallback. An empty result
 * loads the customer's contacts into ContactListCallback instead.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.utils.StringUtls

internal class NewDtPrivacyResultCallback(
    private val customer: CustomerListResult,
    private val activity: NewDtCustomerListActivity
) : (AdviserPrivacyResult?) -> Unit {

    override fun invoke(result: AdviserPrivacyResult?) {
        if (StringUtls.isNotEmpty(result)) {
            // A null phone skips the update, so nothing is dialed.
            customer.phone?.let { phone ->
                activity.viewModel?.getCallPhoneViewModel()?.updateSubscription(phone, result,
                    DialBindAxbCallback(activity,result))
            }
        } else {
            // Without a privacy result, fall back to the customer's contact list
            activity.viewModel?.getCommonViewModel()?.getContactList(
                customer.userCustomerId,
                ContactListCallback(activity)
            )
        }
    }
}
