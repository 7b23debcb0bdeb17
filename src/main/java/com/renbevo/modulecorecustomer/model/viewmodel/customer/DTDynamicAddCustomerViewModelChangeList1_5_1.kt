/*
 * Applies a chosen id and its display text to the choice field, skipping the whole update when the
 * display text is empty.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult

internal class DTDynamicAddCustomerViewModelChangeList1_5_1(private val chooseResult: DEditChooseResult) :
    (String, String) -> Unit {
    override fun invoke(id: String, show: String) {
        // An empty show string leaves both the map and showStr unchanged.
        if (show.isNotEmpty()) {
            chooseResult.initMap(id)
            // When result is null after initMap, this assignment is skipped.
            chooseResult.result?.showStr = show
        }
    }

}
