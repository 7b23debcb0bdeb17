/*
 * Singleton no-argument completion callback; invoking it has no effect.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

object TransferCustomerPoolToUserOnDone : Function0<Unit> {
    override fun invoke() {

    }
}
