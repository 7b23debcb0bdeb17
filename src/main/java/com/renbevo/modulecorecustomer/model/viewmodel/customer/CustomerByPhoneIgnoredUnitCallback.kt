package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Completion callback of the phone lookup; does nothing.
 */
object CustomerByPhoneIgnoredUnitCallback {
    /**
     * Kept empty so completion triggers no extra action.
     */
    operator fun invoke() {
    }
}
