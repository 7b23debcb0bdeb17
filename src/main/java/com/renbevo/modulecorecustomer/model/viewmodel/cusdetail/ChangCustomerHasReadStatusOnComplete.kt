/*
 * A completion callback that does nothing when invoked.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object ChangCustomerHasReadStatusOnComplete : () -> Unit {
    override fun invoke() {
    }
}
