package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Ignores its Int argument entirely; invoking it changes no state.
 */
internal class DTDynamicAddCustomerViewModelChangeList1_7_1 : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Intentionally does nothing.
    }

}
