/*
 * Wraps a no-argument callback as a function object and runs it unchanged each time it is invoked.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal class CustomerOrCluesDialogAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }

}
