/*
 * Takes a nullable string, adjusts it with StringUtls.getFitString, and applies the value to the
 * sign-choice field through initMap, then as showText.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_17_1_3(private val signResult: DEditChooseSignResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        signResult.initMap(StringUtls.getFitString(it))
        signResult.showText = StringUtls.getFitString(it)
    }

}
