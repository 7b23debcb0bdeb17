/*
 * Adjusts the received string with StringUtls.getFitString, hands it to the multi-choice field's
 * initMap, and then stores it as showText as well.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_21_1_3(private val chooseMoreResult: DEditChooseMoreResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        chooseMoreResult.initMap(StringUtls.getFitString(it))
        chooseMoreResult.showText = StringUtls.getFitString(it)
    }

}
