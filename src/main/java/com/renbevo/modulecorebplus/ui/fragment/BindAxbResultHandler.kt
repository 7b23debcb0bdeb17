/*
 * Runs after updateSubscription reports back. It dials result?.phoneX through RoutePaths, then
 * opens the write-follow dialog, whose answer goes to PrivacyConfirmHandler with the same phone
 * and privacy result.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.renbevo.module_base_component.constants.RoutePaths

internal class BindAxbResultHandler(
    private val fragment: TodoTaskFragment,
    private val result: AdviserPrivacyResult?,
    private val phone: String
) : (BindAxbResult?) -> Unit {

    override fun invoke(bindAxbResult: BindAxbResult?) {
        onBindAxbResult(bindAxbResult)
    }

    fun onBindAxbResult(bindAxbResult: BindAxbResult?) {
        // Requires an attached activity, since mActivity!! throws when it is null; dialing happens
        // before the dialog is shown.
        RoutePaths.dialPhone(fragment.mActivity!!, result?.phoneX)
        fragment.showWriteFollowDialog(PrivacyConfirmHandler(fragment, phone, result))
    }
}
