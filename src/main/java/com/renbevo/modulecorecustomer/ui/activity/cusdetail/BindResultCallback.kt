/*
 * Runs once a privacy-number binding request answers: it dials that number right away, then
 * continues to a confirm prompt only for customers whose phone is masked.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.constants.RoutePaths

class BindResultCallback(
    private val activity: ClueCustomerListActivity,
    private val privacyResult: AdviserPrivacyResult?,
    private val customerList: CustomerListResult,
    private val text: String
) : (BindAxbResult?) -> Unit {
    
    override fun invoke(p1: BindAxbResult?) {
        // Dials phoneX from the privacy result, which may be null; activity.mActivity must be
        // non-null here or this line throws.
        RoutePaths.dialPhone(activity.mActivity!!, privacyResult?.phoneX)
        val maskPhone = customerList.isMaskPhone
        // Only the exact value 1 opens the confirm step; null or any other value ends the flow
        // after dialing.
        if (maskPhone != null && maskPhone == 1) {
            activity.showPrivacyConfirm(PrivacyConfirmCallback(activity, text, privacyResult))
        }
    }
}
