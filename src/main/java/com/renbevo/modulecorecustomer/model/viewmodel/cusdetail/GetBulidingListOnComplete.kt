/*
 * A completion callback whose invoke body is empty, so calling it does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetBulidingListOnComplete : () -> Unit {
    override fun invoke() {
    }
}
