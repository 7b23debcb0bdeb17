/*
 * Assigns the received save result to the choice field's saveBtn, overwriting whatever was there,
 * including with null.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult

internal class DTDynamicAddCustomerViewModelChangeList1_25_2(private val chooseResult: DEditChooseResult) :
    (DEditSaveResult?) -> Unit {
    override fun invoke(it: DEditSaveResult?) {
        chooseResult.saveBtn = it
    }

}
