package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Error callback of the phone lookup; errors are ignored.
 */
object CustomerByPhoneIgnoredErrorCallback {
    /**
     * Failures are swallowed, so a failed lookup opens no dialog.
     */
    operator fun invoke(throwable: Throwable?) {
    }
}
