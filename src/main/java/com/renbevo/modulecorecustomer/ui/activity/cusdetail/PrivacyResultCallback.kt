/*
 * Starts the privacy dial chain once a privacy number is returned: if StringUtls.isNotEmpty
 * accepts it, the subscription is updated and BindResultCallback continues with the same text and
 * customer; otherwise a short toast is shown and the chain stops.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.utils.StringUtls

class PrivacyResultCallback(
    private val activity: ClueCustomerListActivity,
    private val text: String,
    private val customerList: CustomerListResult
) : (AdviserPrivacyResult?) -> Unit {
    
    override fun invoke(p1: AdviserPrivacyResult?) {
        if (StringUtls.isNotEmpty(p1)) {
            activity.viewModel?.callPhoneViewModel?.updateSubscription(
                text, p1, BindResultCallback(activity, p1, customerList, text))
        } else {
            Toast.makeText(activity, "暂无隐私号可用", Toast.LENGTH_SHORT).show()
        }
    }
}
