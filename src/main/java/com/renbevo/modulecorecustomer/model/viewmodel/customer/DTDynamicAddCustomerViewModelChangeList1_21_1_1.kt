/*
 * Flips the shared boolean holder to true whenever invoked; it never sets false.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import kotlin.jvm.internal.Ref

internal class DTDynamicAddCustomerViewModelChangeList1_21_1_1(private val flag: Ref.BooleanRef) :
    () -> Unit {
    override fun invoke() {
        flag.element = true
    }

}
