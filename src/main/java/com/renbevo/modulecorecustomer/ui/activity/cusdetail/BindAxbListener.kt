/*
 * Callback for a BindAxbResult that places a call to the privacy result's phoneX without looking
 * at the bind result.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.renbevo.module_base_component.constants.RoutePaths

internal class BindAxbListener(
    private val activity: CustomerDetailsActivity,
    private val result: AdviserPrivacyResult?
) : (BindAxbResult?) -> Unit {
    override fun invoke(bindResult: BindAxbResult?) {
        // The !! throws if mActivity is null, and a null result hands a null number to dialPhone.
        RoutePaths.instance.dialPhone(activity.mActivity!!, result?.phoneX)
    }
}
