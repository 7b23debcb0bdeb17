/*
 * Runs after the privacy-number binding returns. It dials the privacy number, then opens the
 * connected-call dialog. That dialog's answer goes to PhoneCallConfirmedCallback with the same
 * phone and result.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.renbevo.module_base_component.constants.RoutePaths

internal class AxbBoundCallback(private val activity: CustomerDetailsActivity, private val result: AdviserPrivacyResult?, private val phone: String) :
    (BindAxbResult?) -> Unit {
    override fun invoke(bindResult: BindAxbResult?) {
        // The bindResult argument is not read. The number dialled is result's phoneX, not the
        // customer phone. mActivity is asserted non-null here.
        RoutePaths.dialPhone(activity.mActivity!!, result?.phoneX)
        activity.showCallConnectedDialog(PhoneCallConfirmedCallback(activity, phone, result))
    }
}
