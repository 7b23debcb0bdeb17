package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * No-argument callback whose body is empty, so invoking it changes nothing.
 */
internal class DTDynamicAddCustomerViewModelChangeList1_4_1 : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }

}
