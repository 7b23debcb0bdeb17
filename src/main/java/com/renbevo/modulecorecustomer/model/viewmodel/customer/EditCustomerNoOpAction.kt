package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * This is the third callback of the edit httpRequest, and it has no effect.
 */
internal object EditCustomerNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
