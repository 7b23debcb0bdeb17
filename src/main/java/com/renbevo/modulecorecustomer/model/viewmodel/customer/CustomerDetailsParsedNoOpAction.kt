/*
 * Completion action that does nothing, for callers that require a callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal object CustomerDetailsParsedNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
