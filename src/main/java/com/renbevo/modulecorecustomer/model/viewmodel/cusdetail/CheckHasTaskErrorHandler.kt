/*
 * Error handler that accepts a possibly null throwable and does nothing with it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

private object CheckHasTaskErrorHandler : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }

}
