/*
 * Passes the received string, after StringUtls.getFitString, to the choice field's initMap only;
 * showText stays as it was.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_4_3(private val chooseResult: DEditChooseResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        chooseResult.initMap(StringUtls.getFitString(it))
    }

}
