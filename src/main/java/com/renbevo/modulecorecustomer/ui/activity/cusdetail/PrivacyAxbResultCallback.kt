/*
 * Handles the privacy-number result for one customer from ClueCustomerListActivity. When
 * StringUtls.isNotEmpty accepts the result, it asks callPhoneViewModel to update the subscription
 * and hands off to PrivacyAxbBindCallback. Otherwise it loads the customer's contacts through
 * commonViewModel and hands off to ContactsLoadedSelectCallback.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 隐私号结果回调
 */
internal class PrivacyAxbResultCallback(
    private val activity: ClueCustomerListActivity,
    private val subscriptionId: String,
    private val customer: CustomerListResult
) : (AdviserPrivacyResult?) -> Unit {

    /**
     * Lets this object be passed wherever an (AdviserPrivacyResult?) -> Unit is expected; all the
     * work is in onPrivacyResult.
     */
    override fun invoke(result: AdviserPrivacyResult?) {
        onPrivacyResult(result)
    }

    fun onPrivacyResult(resultBean: AdviserPrivacyResult?) {
        if (StringUtls.isNotEmpty(resultBean)) {
            activity.viewModel
                ?.callPhoneViewModel
                ?.updateSubscription(subscriptionId, resultBean, PrivacyAxbBindCallback(activity, resultBean, customer, subscriptionId))
        } else {
            activity.viewModel
                ?.commonViewModel
                ?.getContactList(customer.userCustomerId, ContactsLoadedSelectCallback(activity))
        }
    }
}
