package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Accepts an Int and ignores it; the callback has no effect.
 */
internal class DTDynamicAddCustomerViewModelChangeList1_6_1 : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Intentionally does nothing.
    }

}
