/*
 * Passes a loaded stand group result straight to the home activity's create-customer dialog;
 * invoke and onStandGroupLoaded behave identically.
 */
package com.renbevo.houseaide.ui.activity

import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult

internal class StandGroupLoadedCallback(private val activity: HomeActivity) : (StandGroupResult) -> Unit {

    override fun invoke(it: StandGroupResult) {
        onStandGroupLoaded(it)
    }

    fun onStandGroupLoaded(it: StandGroupResult) {
        activity.showCreateCustomerDialog(it)
    }
}
