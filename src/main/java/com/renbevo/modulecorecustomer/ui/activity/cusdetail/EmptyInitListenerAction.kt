/*
 * Provides a shared no-argument callback that does nothing when it is invoked.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal object EmptyInitListenerAction : () -> Unit {

    override fun invoke() {
        // no action
    }
}
