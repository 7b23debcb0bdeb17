/*
 * An error callback that takes a Throwable, possibly null, and ignores it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetTipsOnError : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
