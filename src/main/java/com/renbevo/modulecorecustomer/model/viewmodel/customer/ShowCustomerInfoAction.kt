package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Wraps onComplete so it can be passed where a no-argument action is expected.
 */
private class ShowCustomerInfoAction(
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onComplete()
    }
}
