/*
 * Once the bind call reports back, dials the phoneX number from the adviserPrivacy captured at
 * construction; mActivity must be non-null or the !! throws.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.renbevo.module_base_component.constants.RoutePaths

class DialBindAxbCallback(
    private val activity: NewDtCustomerListActivity,
    private val adviserPrivacy: AdviserPrivacyResult?
) : (BindAxbResult?) -> Unit {

    override fun invoke(bindAxbResult: BindAxbResult?) {
        RoutePaths.dialPhone(
            activity.mActivity!!,
            adviserPrivacy?.phoneX
        )
    }
}
