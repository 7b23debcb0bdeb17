/*
 * A completion callback with an empty body, so invoking it changes nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetStatusOnComplete : () -> Unit {
    override fun invoke() {
    }
}
