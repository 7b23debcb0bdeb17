/*
 * Ignores any WeChat phone error and drops the throwable, whether null or not.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WeChatPhoneErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }

}
