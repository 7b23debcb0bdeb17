/*
 * An error callback that discards the supplied Throwable, null included, silently.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetRefreshSingleCustomerOnError : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
