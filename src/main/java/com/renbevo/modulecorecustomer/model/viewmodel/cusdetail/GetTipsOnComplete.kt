/*
 * A no-argument completion callback whose invoke does nothing at all.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetTipsOnComplete : () -> Unit {
    override fun invoke() {
    }
}
