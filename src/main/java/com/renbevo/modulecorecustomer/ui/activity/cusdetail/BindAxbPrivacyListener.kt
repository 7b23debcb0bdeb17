/*
 * Callback for a BindAxbResult that dials the privacy result's phoneX and then asks the activity
 * to show a follow-up prompt, whose answer goes to PrivacyCallConfirmListener.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.renbevo.module_base_component.constants.RoutePaths

internal class BindAxbPrivacyListener(
    private val activity: CustomerDetailsActivity,
    private val result: AdviserPrivacyResult?,
    private val phone: String
) : (BindAxbResult?) -> Unit {
    override fun invoke(bindResult: BindAxbResult?) {
        RoutePaths.instance.dialPhone(activity.mActivity!!, result?.phoneX)

        // The prompt is raised right after dialing in every case. The customer phone and privacy
        // result are carried along so that a confirmed prompt can request call info.
        activity.showFollowupPrompt(
            PrivacyCallConfirmListener(activity, phone, result)
        )
    }
}
