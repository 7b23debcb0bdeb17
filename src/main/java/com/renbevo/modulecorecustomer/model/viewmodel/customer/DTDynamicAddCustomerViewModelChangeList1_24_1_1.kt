package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Empty no-argument callback; calling it has no effect on any state.
 */
internal class DTDynamicAddCustomerViewModelChangeList1_24_1_1 : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }

}
