/*
 * Runs the received string through StringUtls.getFitString and stores the result as both showStr
 * and showText of the more-tip field; unlike the choice callbacks, initMap is not called.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreTipResult
import com.renbevo.module_base_component.utils.StringUtls

internal class DTDynamicAddCustomerViewModelChangeList1_19_3(private val chooseMoreTipResult: DEditChooseMoreTipResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        chooseMoreTipResult.showStr = StringUtls.getFitString(it)
        chooseMoreTipResult.showText = StringUtls.getFitString(it)
    }

}
