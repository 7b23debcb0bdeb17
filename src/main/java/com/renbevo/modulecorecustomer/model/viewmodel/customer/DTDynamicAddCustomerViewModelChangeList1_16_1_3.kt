/*
 * Takes a nullable string, runs it through StringUtls.getFitString, and feeds the adjusted value
 * to the sign-choice field's initMap and then its showText.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_16_1_3(private val signResult: DEditChooseSignResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        signResult.initMap(StringUtls.getFitString(it))
        signResult.showText = StringUtls.getFitString(it)
    }

}
