/*
 * Callback for the city picker dialog that copies the dialog's selection into the form item with
 * changeData, then asks the activity to redraw that item.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog

internal class ApplyCitySelectionListener(
    private val result: DEditChooseResult,
    private val activity: DTDynamicAddCustomerActivity,
) : (DTCitySelectDialog) -> Unit {
    override fun invoke(it: DTCitySelectDialog) = applyCitySelection(it)
    private fun applyCitySelection(it: DTCitySelectDialog) {
        result.changeData(it)
        // The redraw comes after changeData so the row shows the new value.
        activity.refreshItem(result)
    }
}
