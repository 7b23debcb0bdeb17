/*
 * An error callback that ignores the given Throwable, null included.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object ChangCustomerHasReadStatusOnError : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
