/*
 * Error handler that drops the throwable and runs the supplied onError action on every failure,
 * null included.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

private class GetFollowRecordListErrorHandler(private val onError: () -> Unit) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        onError.invoke()
    }

}
