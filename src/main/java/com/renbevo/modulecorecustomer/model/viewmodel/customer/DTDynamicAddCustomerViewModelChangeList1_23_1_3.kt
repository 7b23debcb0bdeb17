/*
 * Runs the received string through StringUtls.getFitString and hands it to the choice field's
 * initMap; showText is not set here.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_23_1_3(private val chooseResult: DEditChooseResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        chooseResult.initMap(StringUtls.getFitString(it))
    }

}
