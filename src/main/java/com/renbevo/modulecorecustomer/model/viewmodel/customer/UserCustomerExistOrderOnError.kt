/*
 * Singleton error callback that accepts a possibly null throwable and ignores it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

object UserCustomerExistOrderOnError : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {

    }
}
