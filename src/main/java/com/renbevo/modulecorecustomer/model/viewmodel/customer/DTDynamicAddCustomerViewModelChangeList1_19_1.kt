/*
 * Sets the shared boolean holder to true on every call and never resets it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import kotlin.jvm.internal.Ref

internal class DTDynamicAddCustomerViewModelChangeList1_19_1(private val flag: Ref.BooleanRef) :
    () -> Unit {
    override fun invoke() {
        flag.element = true
    }

}
