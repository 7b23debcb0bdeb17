/*
 * Stateless singleton no-op callback; invoking it has no effect at all.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

private object PostCustomerInfoDone : () -> Unit {
    override fun invoke() {}
}
