/*
 * Runs the received string through StringUtls.getFitString and gives it to the choice field's
 * initMap; no display text is written.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_25_1(private val chooseResult: DEditChooseResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        chooseResult.initMap(StringUtls.getFitString(it))
    }

}
