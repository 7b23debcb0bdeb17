/*
 * An error callback that drops the Throwable it gets and does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetBulidingListOnError : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
