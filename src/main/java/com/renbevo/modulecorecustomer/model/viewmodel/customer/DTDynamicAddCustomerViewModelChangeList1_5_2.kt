/*
 * Overwrites the choice field's saveBtn with the received save result on each call; null is stored
 * unchanged.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult

internal class DTDynamicAddCustomerViewModelChangeList1_5_2(private val chooseResult: DEditChooseResult) :
    (DEditSaveResult?) -> Unit {
    override fun invoke(it: DEditSaveResult?) {
        chooseResult.saveBtn = it
    }

}
