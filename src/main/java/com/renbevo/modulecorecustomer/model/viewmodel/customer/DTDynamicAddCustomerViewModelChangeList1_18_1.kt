/*
 * Copies the received integer into the input-more field's inputSize, overwriting any earlier value
 * without checking its range.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult

internal class DTDynamicAddCustomerViewModelChangeList1_18_1(private val inputMoreResult: DEditInputMoreResult) :
    (Int) -> Unit {
    override fun invoke(it: Int) {
        inputMoreResult.inputSize = it
    }

}
