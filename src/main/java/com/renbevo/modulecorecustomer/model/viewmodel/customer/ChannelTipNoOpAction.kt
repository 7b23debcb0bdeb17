/*
 * Completion action that does nothing, for callers that require a callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal object ChannelTipNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
