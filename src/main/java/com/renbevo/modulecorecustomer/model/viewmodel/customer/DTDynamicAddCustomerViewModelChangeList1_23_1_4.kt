/*
 * Replaces the choice field's saveBtn with the given save result; a null argument leaves saveBtn
 * null.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult

internal class DTDynamicAddCustomerViewModelChangeList1_23_1_4(private val chooseResult: DEditChooseResult) :
    (DEditSaveResult?) -> Unit {
    override fun invoke(it: DEditSaveResult?) {
        chooseResult.saveBtn = it
    }

}
