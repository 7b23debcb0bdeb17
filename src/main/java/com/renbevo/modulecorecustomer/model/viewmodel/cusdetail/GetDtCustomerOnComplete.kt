/*
 * A no-argument completion callback that has no effect when called.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetDtCustomerOnComplete : () -> Unit {
    override fun invoke() {
    }
}
