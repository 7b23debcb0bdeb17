/*
 * Callback for a BindAxbResult that dials the privacy result's phoneX. Only when the customer
 * detail has isMaskPhone equal to 1 does it show a follow-up prompt, which
 * CallConfirmRecordListener handles.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.renbevo.module_base_component.constants.RoutePaths

internal class BindAxbRecordListener(
    private val activity: CustomerDetailsActivity,
    private val result: AdviserPrivacyResult?,
    private val phone: String
) : (BindAxbResult?) -> Unit {
    override fun invoke(bindResult: BindAxbResult?) {
        RoutePaths.instance.dialPhone(activity.mActivity!!, result?.phoneX)
        val viewModel = activity.viewModel
        // A null viewModel, a null customerDetail or any other isMaskPhone value skips the prompt,
        // so the call is placed with no follow-up.
        if (viewModel?.customerDetail?.isMaskPhone == 1) {
            activity.showFollowupPrompt(
                CallConfirmRecordListener(activity, phone, result)
            )
        }
    }
}
