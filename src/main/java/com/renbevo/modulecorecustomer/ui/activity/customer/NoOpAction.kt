/*
 * A singleton callback with no arguments whose invoke does nothing, for places where an action
 * must be supplied.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

internal object NoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
