/*
 * Runs after an AXB binding answer returns. It dials the privacy number phoneX, then asks the
 * activity to confirm privacy with a PrivacyConfirmCallback holding the subscription id and
 * privacy result, but only for customers whose isMaskPhone is 1.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.constants.RoutePaths

/**
 * 隐私号AXB绑定结果回调
 */
internal class PrivacyAxbBindCallback(
    private val activity: ClueCustomerListActivity,
    private val privacyResult: AdviserPrivacyResult?,
    private val customer: CustomerListResult,
    private val subscriptionId: String
) : (BindAxbResult?) -> Unit {

    override fun invoke(result: BindAxbResult?) {
        onAxbBindResult(result)
    }

    fun onAxbBindResult(result: BindAxbResult?) {
        // Dialing happens whatever the binding result holds, and always before any confirmation.
        RoutePaths.dialPhone(activity.mActivity!!, privacyResult?.phoneX)

        if (customer.isMaskPhone == 1) {
            activity.confirmPrivacy(
                PrivacyConfirmCallback(activity, subscriptionId, privacyResult)
            )
        }
    }
}
