/*
 * Sets the choice field's saveBtn to the received save result each call; a null argument makes it
 * null.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult

internal class DTDynamicAddCustomerViewModelChangeList1_4_4(private val chooseResult: DEditChooseResult) :
    (DEditSaveResult?) -> Unit {
    override fun invoke(it: DEditSaveResult?) {
        chooseResult.saveBtn = it
    }

}
