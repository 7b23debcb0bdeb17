/*
 * Callback that puts a chosen string into a form item, redraws that item in the activity, and then
 * may start the item's save action through the view model.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class ApplyChosenTextListener(
    private val result: DEditChooseResult,
    private val activity: DTDynamicAddCustomerActivity,
    private val model: DTDynamicAddCustomerViewModel,
) : (String) -> Unit {
    override fun invoke(ob: String) = applyChosenText(ob)
    private fun applyChosenText(ob: String) {
        result.showText = ob
        activity.refreshItem(result)
        // Save runs only when the item has a saveBtn and checkCountChanged reports a change for
        // that button's group.
        result.saveBtn?.let { save ->
            if (model.checkCountChanged(save.group)) model.onChildAction(save)
        }
    }
}
