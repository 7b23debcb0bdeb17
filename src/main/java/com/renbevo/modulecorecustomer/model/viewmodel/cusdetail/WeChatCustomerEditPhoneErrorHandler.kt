/*
 * Ignores any error from editing a WeChat customer's phone, whether the throwable is null or not.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WeChatCustomerEditPhoneErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }

}
