/*
 * Stores the given save result as the choice field's saveBtn, replacing any earlier one; null is
 * assigned as is.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult

internal class DTDynamicAddCustomerViewModelChangeList1_24_1_4(private val chooseResult: DEditChooseResult) :
    (DEditSaveResult?) -> Unit {
    override fun invoke(it: DEditSaveResult?) {
        chooseResult.saveBtn = it
    }

}
