package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Error callback of the customer name check; errors are ignored.
 */
object CustomerNameIgnoredErrorCallback {
    /**
     * Failures are swallowed without logging, retry or any callback.
     */
    operator fun invoke(throwable: Throwable?) {
    }
}
