/*
 * A completion callback that performs no work when it is invoked.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetRefreshSingleCustomerOnComplete : () -> Unit {
    override fun invoke() {
    }
}
