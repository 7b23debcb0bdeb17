/*
 * Callback that stores a chosen display text on a choice result, redraws its row, and may then
 * fire that result's linked save button through the view model.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

// 选择文本结果应用
internal class ChooseTextApplier(
    private val result: DEditChooseResult,
    private val activity: EditCustomerActivity,
    private val model: DTDynamicAddCustomerViewModel
) : (String) -> Unit {

    override fun invoke(showText: String) {
        result.showText = showText
        activity.refreshItem(result)
        val saveBtn = result.saveBtn
        if (saveBtn != null) {
            // The save action runs only when a save button is attached and checkCountChanged
            // reports a change for its group.
            if (model.checkCountChanged(saveBtn.group)) {
                model.onChildAction(saveBtn)
            }
        }
    }
}
