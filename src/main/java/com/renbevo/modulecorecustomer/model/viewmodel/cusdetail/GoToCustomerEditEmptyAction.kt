/*
 * A no-op action for the customer edit flow that has no effect when invoked.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GoToCustomerEditEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
