/*
 * Writes the received string, null included, straight into the input-more field's inputData.value,
 * with no getFitString adjustment first.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult

internal class DTDynamicAddCustomerViewModelChangeList1_18_2(private val inputMoreResult: DEditInputMoreResult) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        inputMoreResult.inputData.value = it
    }

}
