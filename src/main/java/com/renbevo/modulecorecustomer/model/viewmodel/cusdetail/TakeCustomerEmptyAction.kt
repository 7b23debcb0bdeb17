/*
 * A no-argument callback that does nothing, used for the take-customer flow.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object TakeCustomerEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
