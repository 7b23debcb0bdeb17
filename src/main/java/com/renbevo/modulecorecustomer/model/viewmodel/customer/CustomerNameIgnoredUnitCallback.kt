package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Completion callback of the customer name check; does nothing.
 */
object CustomerNameIgnoredUnitCallback {
    /**
     * Kept empty so completion triggers no extra action.
     */
    operator fun invoke() {
    }
}
