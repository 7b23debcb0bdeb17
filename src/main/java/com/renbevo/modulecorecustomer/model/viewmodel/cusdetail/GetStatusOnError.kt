/*
 * An error callback that ignores its Throwable argument and returns at once.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object GetStatusOnError : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
