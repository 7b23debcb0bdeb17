/*
 * Adjusts the received string with StringUtls.getFitString and passes it only to the choice
 * field's initMap, leaving showText untouched.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_24_1_3(private val chooseResult: DEditChooseResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        chooseResult.initMap(StringUtls.getFitString(it))
    }

}
