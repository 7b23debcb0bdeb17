/*
 * An error callback that silently drops the Throwable it is given.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object ReadOnError : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
