/*
 * Marks the shared boolean holder true on each call; repeat calls leave it true.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import kotlin.jvm.internal.Ref

internal class DTDynamicAddCustomerViewModelChangeList1_17_1_1(private val flag: Ref.BooleanRef) :
    () -> Unit {
    override fun invoke() {
        flag.element = true
    }

}
