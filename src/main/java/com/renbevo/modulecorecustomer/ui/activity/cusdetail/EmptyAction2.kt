/*
 * Singleton () -> Unit that does nothing when invoked.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
