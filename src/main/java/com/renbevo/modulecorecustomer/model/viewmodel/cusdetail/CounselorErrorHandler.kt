/*
 * Ignores any counselor error and drops the throwable, whether null or not.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object CounselorErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }

}
