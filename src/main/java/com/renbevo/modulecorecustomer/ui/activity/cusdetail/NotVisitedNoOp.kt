/*
 * Singleton no-op action; invoking it has no effect.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal object NotVisitedNoOp : () -> Unit {
    override fun invoke() {
    }
}
