/*
 * Callback from the city dialog that copies the picked city into a choice result and redraws its
 * row.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog

// 城市选择结果应用
internal class CitySelectionApplier(
    private val result: DEditChooseResult,
    private val activity: EditCustomerActivity
) : (DTCitySelectDialog) -> Unit {

    override fun invoke(dialog: DTCitySelectDialog) {
        // changeData reads the selection from the dialog, so the refresh below shows the new city.
        result.changeData(dialog)
        activity.refreshItem(result)
    }
}
